/*
 * Receives the finished task so its result or exception can be read.
 */
package com.fenvenix.framework.webview.task;

public interface ResultCallback<P,R> {
	public void onResult(final Task<P,R> task);

}
