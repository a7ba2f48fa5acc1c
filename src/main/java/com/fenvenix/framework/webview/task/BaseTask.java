/*
 * Runnable unit of work with retries plus completion and progress hooks. execute stores the
 * listeners and the executor and hands the task to that executor; run calls call up to retryCount
 * times, keeps the result or the last exception, notifies the completion listener, then clears it
 * and the executor so the task can be executed again. call uses the supplied TaskFunction when
 * present; subclasses may override call instead.
 */
package com.fenvenix.framework.webview.task;

import java.util.concurrent.Executor;

public class BaseTask<P,R> implements Task<P,R>,TaskFunction<P,R>
{
	protected ResultCallback<P,R> callback;
	protected TaskFunction<P,R> function;
	protected R result;
	protected P input;
	protected Executor executor;
	protected CompletionListener completionListener;
	protected Exception exception;
	protected Object tag;
	protected int id = -1;
	/**
	 * A count of attempts, not extra retries: the default 1 means a single call; 0 or less skips
	 * call entirely.
	 */
	protected int retryCount = 1;
	/**
	 * Milliseconds slept after each failed attempt, the last one included, so a task that fails
	 * once with defaults finishes about 1000 ms late.
	 */
	protected int retryDelay = 1000;
	protected double progress =0;
	protected double percent =0;
	protected ProgressReporter listener;
	protected ProgressListener progressListener;
	
	public BaseTask() 
	{
	}
	
	public BaseTask(TaskFunction<P,R> function) 
	{
		this.function=function;
	}

	public double getPercent() {
		return percent;
	}

	public ProgressReporter getListener() {
		return listener;
	}

	public void setListener(ProgressReporter listener) {
		this.listener = listener;
	}

	public BaseTask<P,R> setCallback(ResultCallback callback)
	{
		this.callback=callback;
		return this;
	}
	
	@Override
	public R call(Task<P,R> task) throws Exception 
	{
		// Without a function this returns the current result, which starts as null.
		return function!=null? function.call(this) : result;
	}

	public P getInput()
	{
		return input;
	}
	
	public Task<P,R> setInput(P parameters)
	{
		this.input=parameters;
		return this;
	}
	
	public Exception getException()	{
		return exception;
	}
	
	public void run()
	{
		int i=0;
		while(i<retryCount)
		{
			// Cleared per attempt, so after a success exception is null and after all failures it
			// holds the last one. With retryCount 3, two failures then a success give two sleeps,
			// the third call's result and a null exception.
			exception=null;
			try 
			{
				result = call(this);
				break;
			}
			catch (Exception e) 
			{
				e.printStackTrace();
				exception=e;
				sleepRetryDelay();
				i++;
				continue;
			}
		}
		// Requires execute first, which sets completionListener; calling run directly leaves it
		// null and this throws NullPointerException. Clearing both fields is what lets execute
		// accept the task again.
		completionListener.onComplete(this);
		completionListener = null;
		executor = null;
	}
	
	private void sleepRetryDelay() {
		try 
		{
			// An interrupt is printed and swallowed, cutting this delay short without stopping the
			// retries.
			Thread.sleep(retryDelay);
		} 
		catch (InterruptedException e1) 
		{
			e1.printStackTrace();
		}
	}

	@Override
	public ResultCallback<P, R> getCallback() {
		return callback;
	}

	public int getId()
	{
		return id;
	}
	
	public Task setId(int id)
	{
		this.id=id;
		return this;
	}
	
	public Object getTag()
	{
		return tag;
	}
	
	public BaseTask<P,R> setTag(Object tag)
	{
		this.tag=tag;
		return this;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public BaseTask<P,R> setRetryCount(int retryCount) {
		this.retryCount = retryCount;
		return this;
	}

	public int getRetryDelay() {
		return retryDelay;
	}

	public BaseTask<P,R> setRetryDelay(int retryDelay) {
		this.retryDelay = retryDelay;
		return this;
	}

	@Override
	public R getResult() {
		return result;
	}
	
    public void setException(Exception exception) {
		this.exception = exception;
	}
    
	public void execute(Executor executor, ProgressListener progressTaskListener, CompletionListener tasksCompletedListener)
	{
			// 任务已在执行时不允许再次提交
			if(this.completionListener!=null | this.executor!=null)
				throw new TaskAlreadyRunningException();
			
			// These are set before executor.execute, because run may start on another thread right
			// away and reads completionListener when it ends.
			this.completionListener = tasksCompletedListener;
			this.executor=executor;
			this.progressListener = progressTaskListener;
			
			executor.execute(this);
	}

	public TaskFunction<P, R> getFunction() {
		return function;
	}

	public Executor getExecutor() {
		return executor;
	}

	public CompletionListener getCompletionListener() {
		return completionListener;
	}
	
	public void reportProgress(double progress, double percent)
	{
		this.progress = progress;
		this.percent = percent;
		// Values are forwarded only when a ProgressReporter is set and the task was executed with
		// a ProgressListener; otherwise they are just stored.
		if(listener!=null && progressListener!=null)
		    progressListener.onProgress(this);
	}

	@Override
	public double getProgress() {
		return progress;
	}
}
