/*
 * Page-callable handler that echoes its JSON from jsMethod and, in sendHandler, clears the WebView
 * cache including disk files and deletes two named databases before echoing the JSON again.
 */
package com.fenvenix.framework.webview.scripts;

import com.fenvenix.framework.webview.BaseWebHandler;

public class ClearCacheScript extends BaseWebHandler {

	@Override
	public String jsMethod(String className, String beforeFunction,
			String afterFunction, String json) throws Exception {
		return json;
	}

	@Override
	public void send(String message) {
	}

	@Override
	public String sendHandler(String className, String beforeFunction,
			String afterFunction, String json) throws Exception {
		webView.clearCache(true);
		this.getContext().deleteDatabase("webview.db");
		this.getContext().deleteDatabase("webviewCache.db");
		return json;
	}

}
