/*
 * Shows a loading popup over the WebView from the start of each page load. The popup is removed
 * when the page finishes, fails, or updates history. Every URL stays in the same WebView. One
 * popup is held at a time, and each page start replaces it. The remaining overrides only delegate
 * to the WebViewClient defaults.
 */
package com.fenvenix.framework.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixlara.pos.R;

public class ProgressWebViewClient extends WebViewClient {

	LoadingPopup popup;

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true after loading the URL here keeps every link inside this WebView.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		try {
			// The previous popup is dismissed before a new one replaces the reference, so none is
			// left showing without being tracked.
			if (popup != null) {
				popup.dismissPopup();
			}
			Context context = view.getContext();
			// Inflated with a null parent because the PopupWindow gives the view its own window.
			View popupView = LayoutInflater.from(context).inflate(R.layout.dialog_progress_custom, null);
			((TextView) popupView.findViewById(R.id.dialog_alert_title)).setText(context.getString(R.string.dialog_oper_title));
			((TextView) popupView.findViewById(R.id.loading_txt)).setText(context.getString(R.string.dialog_wait_msg));
			popup = new LoadingPopup(view.getContext(), popupView, view);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		try {
			// The try also covers popup still being null when no page start created one.
			popup.dismissPopup();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		try {
			popup.dismissPopup();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
		try {
			popup.dismissPopup();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Dismissing here also covers navigations that change history.
		super.doUpdateVisitedHistory(view, url, isReload);
	}

	@Override
	public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
		super.onReceivedHttpAuthRequest(view, handler, host, realm);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		super.onReceivedSslError(view, handler, error);
	}

	@Override
	public void onScaleChanged(WebView view, float oldScale, float newScale) {
		super.onScaleChanged(view, oldScale, newScale);
	}

}
