/*
 * Shows a full-screen share sheet over an activity, built from share_way_item, whose buttons share
 * a webpage to WeChat through WeChatShareControl and then dismiss the popup. showSharePopup also
 * wires QR-code and copy-link buttons to listeners and logs an analytics event per tap;
 * showWeChatSharePopup hides those two rows and logs nothing. The listeners are static, so one
 * registration applies to every later popup until it is replaced.
 */
package com.ixlara.pos.util2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.ixlara.pos.R;
import com.ixlara.pos.util.WeChatShareControl;

public class SharePopup {
	
	/**
	 * Written by the instance setters below but read by the static popup code, so the instance a
	 * setter is called on does not matter, and a listener stays referenced until replaced.
	 */
	private static OnQrCodeClickListener qrCodeListener;
	private static OnCopyUrlClickListener copyUrlListener;

	public void setQrCodeListener(OnQrCodeClickListener qrCodeListener) {
		this.qrCodeListener = qrCodeListener;
	}

	public void setCopyUrlListener(OnCopyUrlClickListener copyUrlListener) {
		this.copyUrlListener = copyUrlListener;
	}

	public static void showSharePopup(final Activity activity,
			final String title, final String description, final String url,
			Bitmap bmpIcon) {
		// A null icon falls back to the wx_ticket_icon drawable, so every share carries an image.
		if(bmpIcon==null){
			bmpIcon = BitmapFactory.decodeResource(activity.getResources(),
					R.drawable.wx_ticket_icon);
		}
		final WeChatShareControl wechatControl = new WeChatShareControl(activity);
		final Bitmap shareIcon = bmpIcon;
		View view = (View) LayoutInflater.from(activity).inflate(
				R.layout.share_way_item, null);
		// MATCH_PARENT in both directions plus focus makes the popup cover the whole window and
		// receive key events.
		final PopupWindow popup = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		popup.setFocusable(true);
		view.findViewById(R.id.wx_friend).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The event is logged before the WeChat check, so taps count even when the
						// share cannot happen.
						AppUtils.trackEvent("mycoupon_sharewechat_click");
						if (wechatControl.isWeChatAvailable()) {
							// The last argument is false here and true in the moments handler;
							// that flag is the only difference between the two buttons.
							wechatControl.shareWebpage(title, description, url,
									shareIcon, false);
						} else {
							Toast.makeText(activity, activity.getString(R.string.share_weixin_msg_error), Toast.LENGTH_SHORT).show();
						}

						popup.dismiss();
					}
				});
		view.findViewById(R.id.wx_circle).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AppUtils.trackEvent("mycoupon_sharewechatmoment_click");
						if (wechatControl.isWeChatAvailable()) {
							wechatControl.shareWebpage(title, description, url,
									shareIcon, true);
						} else {
							Toast.makeText(activity, activity.getString(R.string.share_weixin_msg_error), Toast.LENGTH_SHORT).show();
						}
						popup.dismiss();
					}
				});
		view.findViewById(R.id.tv_bicode).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AppUtils.trackEvent("mycoupon_shareqrcode_click");
						// Dismissing first keeps the sheet from covering whatever the listener
						// opens; with no listener set, the tap only closes the sheet.
						popup.dismiss();
						if (qrCodeListener != null) {
							qrCodeListener.onQrCodeClick();
						}

					}
				});
		view.findViewById(R.id.tv_copy).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AppUtils.trackEvent("mycoupon_sharecopyurl_click");
						popup.dismiss();
						if (copyUrlListener != null) {
							copyUrlListener.onCopyUrlClick();
						}
					}
				});
		popup.setOutsideTouchable(true);
		// PopupWindow needs a background drawable for outside touches to dismiss it on older
		// platform versions; this one also dims the activity behind.
		popup.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		popup.showAtLocation(activity.getWindow().getDecorView(),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	public interface OnQrCodeClickListener {
		void onQrCodeClick();
	}

	public interface OnCopyUrlClickListener {
		void onCopyUrlClick();
	}
	
	public static void showWeChatSharePopup(final Activity activity,
			final String title, final String description, final String url,
			Bitmap bmpIcon) {
		if(bmpIcon==null){
			bmpIcon = BitmapFactory.decodeResource(activity.getResources(),
					R.drawable.wx_ticket_icon);
		}
		final WeChatShareControl wechatControl = new WeChatShareControl(activity);
		final Bitmap shareIcon = bmpIcon;
		View view = (View) LayoutInflater.from(activity).inflate(
				R.layout.share_way_item, null);
		final PopupWindow popup = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		popup.setFocusable(true);
		view.findViewById(R.id.wx_friend).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (wechatControl.isWeChatAvailable()) {
							wechatControl.shareWebpage(title, description, url,
									shareIcon, false);
						} else {
							Toast.makeText(activity, activity.getString(R.string.share_weixin_msg_error), Toast.LENGTH_SHORT).show();
						}

						popup.dismiss();
					}
				});
		view.findViewById(R.id.wx_circle).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (wechatControl.isWeChatAvailable()) {
							wechatControl.shareWebpage(title, description, url,
									shareIcon, true);
						} else {
							Toast.makeText(activity, activity.getString(R.string.share_weixin_msg_error), Toast.LENGTH_SHORT).show();
						}
						popup.dismiss();
					}
				});
		// INVISIBLE rather than GONE keeps the hidden rows' space, so the sheet lays out as in
		// showSharePopup; these rows get no click handlers here.
		view.findViewById(R.id.rl_qrcode).setVisibility(View.INVISIBLE);
		view.findViewById(R.id.rl_copy).setVisibility(View.INVISIBLE);
		popup.setOutsideTouchable(true);
		popup.setFocusable(true);
		popup.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		popup.showAtLocation(activity.getWindow().getDecorView(),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
}
