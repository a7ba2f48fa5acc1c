/*
 * Receives a task's progress and percent values as they are reported.
 */
package com.fenvenix.framework.webview.task;

public interface ProgressReporter
{
	public void report(double progress, double percent);
}
