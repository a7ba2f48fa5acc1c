/*
 * Notified once a task's run has ended, whether it succeeded or failed.
 */
package com.fenvenix.framework.webview.task;

public interface CompletionListener
{
	public void onComplete(Task<?,?> task);
}
