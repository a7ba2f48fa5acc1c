/*
 * Wraps a PopupWindow that is shown as soon as it is built and centred over the given view;
 * dismissPopup removes it.
 */
package com.fenvenix.framework.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ixlara.pos.R;

public class LoadingPopup {
	
	private PopupWindow popup;
	
	@SuppressLint("NewApi")
	@TargetApi(3)
	public LoadingPopup(Context context,View v,View browser) {
		// false makes the popup non-focusable, so input stays with the view underneath it.
		popup = new PopupWindow(v, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,
				false);
		popup.showAtLocation(browser, Gravity.CENTER, 0, 0);
		popup.showAsDropDown(browser);
		popup.setOutsideTouchable(false);
		popup.setAnimationStyle(R.style.Popup_progress_dialog_Animation);
		// Applies the outside-touch and animation settings that were changed after the popup was
		// shown.
		popup.update();
	}

	public void dismissPopup() {
		try {
			popup.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
