/*
 * Holds state shared by script handlers: an enabled flag, the host configurator, context, WebView,
 * a lazily created extras map and the last stored error. The JsMethodInterface methods are left to
 * subclasses.
 */
package com.fenvenix.framework.webview;

import android.content.Context;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseWebHandler implements JsMethodInterface {
	/**
	 * Handlers start enabled.
	 */
	protected boolean enabled = true;
	protected WebViewConfigurator host;
	protected Context context;
	protected WebView webView;

	protected Map<Object, Object> extras;
	protected Exception error;

	public Exception getError() {
		return error;
	}

	public void setError(Exception error) {
		this.error = error;
	}

	public void putExtra(Object key, Object value) {
		// The map is created on first put; putting an existing key again replaces its value.
		if (extras == null) extras = new HashMap<>();
		extras.put(key, value);
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public WebViewConfigurator getHost() {
		return host;
	}

	public Context getContext() {
		return context;
	}

	public void setHost(WebViewConfigurator host) {
		this.host = host;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setWebView(WebView webView) {
		this.webView = webView;
	}


	public WebView getWebView() {
		return webView;
	}
}
