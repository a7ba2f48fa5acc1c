/*
 * Thrown by BaseTask.execute when the task still holds an executor or completion listener.
 */
package com.fenvenix.framework.webview.task;

public class TaskAlreadyRunningException extends NullPointerException
{
	private static final long serialVersionUID = 1L;	
}
