/*
 * Runs tasks on a fixed-size thread pool, passing each one listeners that route completion to the
 * task's ResultCallback and progress to its ProgressReporter. Completion is delivered on the pool
 * thread that ran the task.
 */
package com.fenvenix.framework.webview.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public class TaskExecutor {
	private ExecutorService executor;
	
	private int poolSize=0;
	
	private CompletionListener completionListener= new CompletionListener() {
		
		@Override
		public void onComplete(Task task) {

			if(task!=null && task.getCallback()!=null)
				task.getCallback().onResult(task);

		}
	};
	private ProgressListener progressListener= new ProgressListener(){
		public void onProgress(Task task) 
		{
			if(task.getListener()!=null)
				task.getListener().report(task.getProgress(), task.getPercent());
		}
	};
	
	public TaskExecutor(int size) 
	{
	  this.poolSize=size;
	  // newFixedThreadPool throws IllegalArgumentException for a size of zero or less.
	  executor = Executors.newFixedThreadPool(poolSize);
	}

	public void shutdown()
	{
	     if(executor!=null)
	    	executor.shutdown();
	}
	
	public void execute(Task task)
	{
		try
		{
			task.execute(executor, progressListener, completionListener);
		}
		catch(TaskAlreadyRunningException ex)
		{
			// A task still running from an earlier execute is rejected here; the exception is
			// printed and the task is not queued again.
			ex.printStackTrace();
		}
	}

	public ExecutorService getExecutor() {
		return executor;
	}

	public void setExecutor(ScheduledThreadPoolExecutor executor) {
		this.executor = executor;
	}

	public CompletionListener getCompletionListener() {
		return completionListener;
	}

	public void setCompletionListener(CompletionListener completionListener) {
		this.completionListener = completionListener;
	}

	public ProgressListener getProgressListener() {
		return progressListener;
	}

	public void setProgressListener(ProgressListener progressListener) {
		this.progressListener = progressListener;
	}
}
