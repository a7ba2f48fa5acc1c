/*
 * Notified when a task reports progress through reportProgress.
 */
package com.fenvenix.framework.webview.task;

public interface ProgressListener
{
	public void onProgress(Task progressingTask);
}
