/*
 * Builds a title-less loading dialog from the dialog_progress_custom layout, with a title, a
 * message line and an animated image. The nested Builder stores the title, message and
 * cancelability. create() inflates the layout, fills the texts, starts the image's frame animation
 * and returns a new dialog.
 */
package com.ixlara.pos.logic.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlara.pos.R;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Unlike the one-argument constructor, this one does not request the no-title feature.
     */
    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {

        private Context context;
        private String message;
        /**
         * Defaults to true, matching a plain Dialog, so create() only calls setCancelable when the
         * flag is false.
         */
        private boolean cancelable = true;
        private String title;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public LoadingDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final LoadingDialog dialog = new LoadingDialog(context);
            View layout = inflater.inflate(R.layout.dialog_progress_custom,
                    null);
            if (!cancelable) {
                dialog.setCancelable(cancelable);
            }

            dialog.setContentView(layout);
            TextView titleTv = ((TextView) layout.findViewById(R.id.dialog_alert_title));
            titleTv.setText(title);
            TextView loadingTv = ((TextView) layout.findViewById(R.id.loading_txt));
            // A null message becomes an empty string, while a null title is passed to setText as
            // is.
            loadingTv.setText(message != null ? message : "");

            ImageView loadingImg = (ImageView) layout
                    .findViewById(R.id.loading_img);
            // The loading image's background must be an AnimationDrawable or this cast throws
            // ClassCastException. The animation starts here, before the dialog is shown.
            AnimationDrawable anima = (AnimationDrawable) loadingImg
                    .getBackground();
            anima.start();
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
