/*
 * Sets up a WebView for the app's pages and exposes a JavaScript bridge named "stub" that lets
 * page script run a handler class by name. A call to stub.jsMethod builds that class, runs its
 * jsMethod inside a BaseTask handed to AsyncDispatcher, then in the task's callback runs its
 * sendHandler and calls back into the page with the result or the error. The constructor applies
 * this setup at once, and callJavascript and escapeJs build the javascript: URLs used to reach the
 * page.
 */
package com.fenvenix.framework.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixlara.pos.util2.Logger;
import com.fenvenix.framework.webview.task.BaseTask;
import com.fenvenix.framework.webview.task.ResultCallback;
import com.fenvenix.framework.webview.task.Task;

public class WebViewConfigurator {

	private static final String TAG = "WebViewScriptApi";

	private Context context;
	private WebView webView;

	public WebViewConfigurator(WebView webView, Context context) {
		this.webView = webView;
		this.context = context;
		// configure runs only after both fields are assigned, because it reads webView and
		// context.
		configure();
	}

	@SuppressLint("JavascriptInterface")
	protected void configure() {
		// AppCache 已从 SDK 移除，页面缓存只由 cacheMode 决定
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.getSettings().setDatabaseEnabled(true);
		webView.setWebViewClient(new ProgressWebViewClient());
		webView.setWebChromeClient(new LoadingChromeClient(context));

		webView.setScrollBarStyle(0);

		// JavaScript must be on for page script to reach the object added under the name "stub".
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setHorizontalScrollbarOverlay(false);

		webView.setVerticalScrollBarEnabled(false);
		webView.setVerticalScrollbarOverlay(false);
		webView.setScrollbarFadingEnabled(false);
		webView.setScrollContainer(true);
		webView.setSelected(false);
		webView.getSettings().setBuiltInZoomControls(false); // 显示放大缩小
																// controler
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.requestFocus();
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

		// The bridge object's own send and sendHandler do nothing, and only send and jsMethod
		// carry JavascriptInterface, so page script can reach those two but not sendHandler.
		webView.addJavascriptInterface(new BaseWebHandler() {
			@JavascriptInterface
			@Override
			public void send(String message) {
			}

			@Override
			public String sendHandler(String className, String beforeFunction,
					String afterFunction, String message) throws Exception {
				return null;
			}

			@JavascriptInterface
			@Override
			public String jsMethod(final String className,
					final String beforeFunction, final String afterFunction,
					final String json) {
				Logger.info(TAG, "jsMethod");
				// Each call copies the configurator's context, WebView and host into this bridge
				// object's inherited fields.
				this.context = WebViewConfigurator.this.context;
				this.webView = WebViewConfigurator.this.webView;
				this.host = WebViewConfigurator.this;

				Logger.info(TAG, "className=" + className + "  json=" + json);
				// An unknown class, a class that is not a BaseWebHandler subclass, or one that
				// cannot be built with a no-argument constructor throws into the outer catch, so
				// nothing is dispatched and the page gets no callback.
				try {
					// 只允许实例化 BaseWebHandler 的子类
					Class<? extends BaseWebHandler> handlerClass = Class.forName(className)
							.asSubclass(BaseWebHandler.class);
					final BaseWebHandler handler = handlerClass
							.getDeclaredConstructor().newInstance();
					Logger.info(TAG, "实例化" + handler + "对象");
					// The new handler gets the same context, WebView and host before dispatch,
					// since its sendHandler may use them, as ClearCacheScript does with the
					// WebView.
					handler.context = context;
					handler.webView = webView;
					handler.host = WebViewConfigurator.this;
					AsyncDispatcher
							.submit(new BaseTask() {

								@Override
								public Object call(
								    Task task) throws Exception {
									// call receives a raw Task, so runTask narrows it to String
									// types; the task argument is not read.
									return this.runTask(task);
								}

								public String runTask(Task<String, String> task) throws Exception {
									Logger.info(TAG, "开始执行" + handler
											+ "线程动作");
									String result = null;
									try {
										result = handler.jsMethod(className,
												beforeFunction, afterFunction,
												json);
									} catch (Exception e) {
										e.printStackTrace();
										// A failing jsMethod disables the handler, keeps only the
										// first recorded error and leaves result null, which
										// routes the callback below to afterFunction.
										handler.enabled = false;
										if(handler.getError()==null)
											handler.setError(e);
									}
									return result;
								}

							}.setCallback(new ResultCallback<Object, Object>() {

								@Override
								public void onResult(Task<Object, Object> task) {
									try {
										String r = null;
										try {
											// sendHandler runs even after jsMethod failed, then
											// with null, and its return value, not the jsMethod
											// result, is what beforeFunction receives.
											r = handler.sendHandler(
													className,
													beforeFunction,
													afterFunction,
													task.getResult() == null ? null
															: task.getResult()
																	.toString());
										} catch (Exception e) {
											e.printStackTrace();
											handler.enabled = false;
											if(handler.getError()==null)
												handler.setError(e);
										}
										
										String url = null;
										// One page callback is picked: beforeFunction with r when
										// no error was recorded, otherwise afterFunction with the
										// error's string form. The script calls that function with
										// the text, invokes what it returns and passes that to
										// eval. Example: beforeFunction onOk and r a"b load
										// javascript:(    eval(onOk.call(this,"a\"b")())  ). If
										// the picked name is null, no script is loaded.
										if (handler.getError() == null
												&& beforeFunction != null) {
											url = "javascript:(    eval("
													+ beforeFunction
													+ ".call(this,\"" + escapeJs(r)
													+ "\")())  )";
										} else if (handler.getError() != null
												&& afterFunction != null) {
											url = "javascript:(    eval("
													+ afterFunction
													+ ".call(this,\""
													+ escapeJs(handler.getError())
													+ "\")())  )";
											 System.out.println(url);
										}
										if(url!=null)
										    webView.loadUrl(url);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The bridge call returns null at once; results reach the page only through the
				// loaded callback script.
				return null;
			}
		}, "stub");

	}

	public void loadUrl(String url) {
		webView.loadUrl(url);
	}

	public void postUrl(String url, byte[] postData) {
		webView.postUrl(url, postData);
	}

	/**
	 * Every argument is sent as a quoted, escaped string whatever its type: callJavascript("show",
	 * 5, "x") loads javascript:show("5","x"), and with no params it loads javascript:show().
	 */
	public void callJavascript(String function, Object... params) {
		StringBuffer jsFunc = new StringBuffer("javascript:");
		jsFunc.append(function).append("(");
		for (int i = 0, len = params.length; i < len; i++) {
			if (i > 0) {
				jsFunc.append(",");
			}
			jsFunc.append("\"").append(escapeJs(params[i])).append("\"");
		}
		jsFunc.append(")");
		webView.loadUrl(jsFunc.toString());
	}

	// 转义后放入 JavaScript 双引号字符串中
	private static String escapeJs(Object value) {
		// String.valueOf turns null into the text null, so a null value reaches the page as
		// "null".
		String text = String.valueOf(value);
		StringBuilder escaped = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			// Only backslash, double quote, LF and CR are escaped; say "hi" followed by a newline
			// becomes say \"hi\"\n.
			switch (ch) {
			case '\\':
				escaped.append("\\\\");
				break;
			case '"':
				escaped.append("\\\"");
				break;
			case '\n':
				escaped.append("\\n");
				break;
			case '\r':
				escaped.append("\\r");
				break;
			default:
				escaped.append(ch);
			}
		}
		return escaped.toString();
	}

}
