/*
 * Contract for a runnable task with input, result, exception, progress values and a result
 * callback; execute submits it to an executor along with completion and progress listeners.
 */
package com.fenvenix.framework.webview.task;

import java.util.concurrent.Executor;

public interface Task<P,R> extends Runnable
{
	public R getResult();
	public Task<P,R> setInput(P parameters);
	public P getInput();
	public Exception getException();
	public ProgressReporter getListener();
	public double getProgress();
	public double getPercent();
	public void reportProgress(double progress,double percent);
	public void execute(Executor executor,ProgressListener progressTaskListener, CompletionListener tasksCompletedListener);
	public ResultCallback<P,R> getCallback();
	public void run();
}
