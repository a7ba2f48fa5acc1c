/*
 * WebChromeClient that overrides no callbacks, so every page event gets the platform default
 * handling; it only holds the given context.
 */
package com.fenvenix.framework.webview;

import android.content.Context;
import android.webkit.WebChromeClient;

/**
 * 网页的 WebChromeClient，页面事件按系统默认处理
 */
public class LoadingChromeClient extends WebChromeClient {

	private Context context;

	public LoadingChromeClient(Context context) {
		this.context = context;
	}
}
