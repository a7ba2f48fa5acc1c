package com.fenvenix.framework.webview;

import android.content.Context;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

/**
 * 页面的 alert 以 Toast 显示
 */
public class LoadingChromeClient extends WebChromeClient {

	private Context context;

	public LoadingChromeClient(Context context) {
		this.context = context;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		result.confirm();
		return true;
	}
}
