/*
 * Base for single-threaded executors: one worker thread, a bounded queue of 200 tasks, and threads
 * named from threadName. submit wraps each task in a FutureTask, and the executor stores the
 * FutureTask about to run in lastTask.
 */
package com.uu.common.thread;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * ThreadPool.
 * <li>只有一个线程的线程池.</li>
 */
public abstract class ThreadPool{
	
	/** 单例. */
	protected static ThreadPool instance = null;
	/** 线程池的名字. */
	protected String threadName = "Thread";
	/** 线程池. */
	protected ThreadPoolExecutor executor = null;
	/** 阻塞队列. 容量200. */
	protected BlockingQueue<Runnable> workQueue = null;
	/** 被拒绝的任务的处理器. */
	protected RejectedExecutionHandler rejectHandler = new RejectedExecutionHandler() {
		// Runs when the one thread is busy and all 200 slots are taken; it removes the task
		// instead of throwing, so submit still returns a Future.
		@Override
		public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
			try {
				ThreadPool.this.executor.remove(r);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/** 线程工厂. */
	protected ThreadFactory threadFactory = new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			return new Thread(r, threadName);
		}
	};
	/** 最后开始执行的任务. */
	protected FutureTask<?> lastTask;
	
	/**
	 * 只有一个线程的池.
	 */
	protected ThreadPool() {
		workQueue = new ArrayBlockingQueue<Runnable>(200);
		// Core 0, max 1: each task is queued and a single thread started when none exists.
		// threadFactory and rejectHandler are field initializers, so they are already set here.
		executor = new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS, workQueue, threadFactory, rejectHandler){
			@Override
			protected void beforeExecute(Thread t, Runnable r) {
				super.beforeExecute(t, r);
				if (r instanceof FutureTask) {
					lastTask = (FutureTask<?>) r;
				}
			}
		};
		// The sole thread exits after 30 idle seconds; the next task starts a new one.
		executor.allowCoreThreadTimeOut(true);
	}
	
	/**
	 * 任务提交.
	 * @param task 任务
	 * @return 任务的结果.
	 */
	public final Future<?> submit(ThreadPoolRunable task) {
		return executor.submit(task);
	}
	/**
	 * 清除取消的Future任务.
	 */
	public final void purge() {
		executor.purge();
	}
	

}
