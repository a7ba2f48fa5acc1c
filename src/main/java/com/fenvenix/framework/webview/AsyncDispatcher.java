/*
 * Runs tasks on a shared TaskExecutor and posts each task's finished callback through one Handler.
 * The static block sets both up before the first submit.
 */
package com.fenvenix.framework.webview;

import android.os.Handler;

import com.fenvenix.framework.webview.task.CompletionListener;
import com.fenvenix.framework.webview.task.Task;
import com.fenvenix.framework.webview.task.TaskExecutor;

public class AsyncDispatcher {
	private static TaskExecutor taskQueue;

	private static Handler mainHandler;
	
	static {
		initQueue();
	}
	

	public static void initQueue() {
		// The no-argument Handler binds to the Looper of whichever thread first loads this class.
		mainHandler= new Handler();
		// Calling initQueue again replaces the executor and the handler, and tasks already queued
		// keep the old listener.
		taskQueue = new TaskExecutor(5);
		// deliver each finished task's result on the handler's thread
		taskQueue.setCompletionListener(new CompletionListener() {
			@Override
			public void onComplete(final Task task) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						task.getCallback().onResult(task);
					}
				});
			}
		});
	}

	public static void submit(Task task) {
		taskQueue.execute(task);
	}
}
