/*
 * Work a BaseTask runs, given the task for input and progress.
 */
package com.fenvenix.framework.webview.task;

public interface TaskFunction<P,R>
{
	public R call(Task<P,R> task) throws Exception;
}
