/*
 * Builds a title-less alert dialog from the dialog_custom layout. Callers set text, buttons,
 * listeners and cancelability on the nested Builder, whose setters only store values and return
 * the same Builder for chaining. No views are touched until create(). create() inflates the
 * layout, fills the title, shows or hides the two buttons and their divider lines depending on
 * which labels were given, then fills the body with either the message or a custom view. Each
 * create() call makes a new dialog from the Builder's current fields.
 */
package com.ixlara.pos.logic.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.ixlara.pos.R;

/**
 * Implementing DialogInterface makes DialogInterface.OnClickListener the listener type the Builder
 * stores. Button callbacks therefore receive this dialog and a BUTTON_POSITIVE or BUTTON_NEGATIVE
 * code.
 */
public class CustomAlertDialog extends Dialog implements DialogInterface {

    /**
     * Applies the R.style.dialog theme; this is the constructor create() uses. The no-title
     * feature is requested here because Android only accepts window features before content is
     * set.
     */
    public CustomAlertDialog(Context context) {
        super(context, R.style.dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public CustomAlertDialog(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {

        private Context context;
        private String messageText;
        private View customView;
        private String positiveText;
        private String negativeText;
        private String titleText;
        private OnClickListener positiveListener;
        private OnClickListener negativeListener;
        /**
         * Starts false, so a built dialog ignores Back and outside taps unless setCancelable(true)
         * is called.
         */
        private boolean cancelable = false;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCustomView(View custom) {
            this.customView = custom;
            return this;
        }

        public Builder setMessage(String message) {
            this.messageText = message;
            return this;
        }

        /**
         * The resource-id overloads resolve the string at call time through the Builder's context
         * and store the resulting text.
         */
        public Builder setMessage(int message) {
            this.messageText = context.getString(message);
            return this;
        }

        public Builder setTitle(String title) {
            this.titleText = title;
            return this;
        }

        public Builder setTitle(int title) {
            this.titleText = context.getString(title);
            return this;
        }

        public Builder setNegativeButton(String text, OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setNegativeButton(int text, OnClickListener listener) {
            this.negativeText = context.getString(text);
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(int text, OnClickListener listener) {
            this.positiveText = context.getString(text);
            this.positiveListener = listener;
            return this;
        }

        /**
         * Inflates the layout without a parent, so its root layout parameters are not applied
         * until the dialog sets it as content. Button clicks only forward to the stored listeners
         * and nothing here dismisses the dialog, so a listener must call dismiss() itself.
         */
        public CustomAlertDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final CustomAlertDialog dialog = new CustomAlertDialog(context);
            View layout = inflater.inflate(R.layout.dialog_custom, null);
            dialog.setContentView(layout);
            TextView titleTv = ((TextView) layout.findViewById(R.id.dialog_alert_title));
            TextView content_tv = ((TextView) layout.findViewById(R.id.dialog_alert_message));
            // A null title leaves the title view empty rather than hiding it.
            titleTv.setText(titleText);
            Button confirm = ((Button) layout.findViewById(R.id.btn_alert_dialog_confirm));
            Button cancel = ((Button) layout.findViewById(R.id.btn_alert_dialog_cancel));

            // set the confirm button
            if (positiveText != null) {
                confirm.setText(positiveText);
                if (positiveListener != null) {
                    confirm.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            positiveListener.onClick(dialog,
                                    DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                // if no confirm button just set the visibility to GONE
                confirm.setVisibility(View.GONE);
                layout.findViewById(R.id.btn_split_line).setVisibility(
                        View.GONE);
                // With only the cancel button left, it is stretched to fill the row, centered, and
                // given the dialog_all_btn background.
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                cancel.setLayoutParams(params);
                cancel.setGravity(Gravity.CENTER);
                cancel.setBackgroundResource(R.drawable.dialog_all_btn);
            }
            // set the cancel button
            if (negativeText != null) {
                cancel.setText(negativeText);
                // A negative label with no listener hides the cancel button even though its label
                // was set, while a positive button with no listener stays visible.
                if (negativeListener != null) {
                    cancel.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            negativeListener.onClick(dialog,
                                    DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                } else {
                    cancel.setVisibility(View.GONE);
                }
            } else {
                cancel.setVisibility(View.GONE);
                layout.findViewById(R.id.btn_split_line).setVisibility(
                        View.GONE);
                // Mirrors the missing-positive case: the confirm button takes the full row.
                LayoutParams params =
                        new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
                params.gravity=Gravity.CENTER;
                confirm.setLayoutParams(params);
                confirm.setGravity(Gravity.CENTER);
                confirm.setBackgroundResource(R.drawable.dialog_all_btn);
            }

            // With no buttons at all, the second divider is hidden and the scroll area gets the
            // dialog_no_btn_bg background.
            if ((negativeText == null) && (positiveText == null)) {
                layout.findViewById(R.id.split_line_second).setVisibility(
                        View.GONE);
                layout.findViewById(R.id.dialog_scroll__content).setBackgroundResource(R.drawable.dialog_no_btn_bg);
            }

            // The message wins over a custom view. customView is used only when messageText is
            // null, and then it replaces every child of dialog_content.
            if (messageText != null) {
                // set the message text as the dialog body
                content_tv.setText(messageText);
            } else if (customView != null) {
                // if no message set
                // but set the contentView to be a contentView for the dialog
                // body
                LinearLayout content = ((LinearLayout) layout
                        .findViewById(R.id.dialog_content));
                content.removeAllViews();
                content.addView(customView);
            }
            dialog.setCancelable(cancelable);
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
