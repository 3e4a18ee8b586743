/*
 * Offers one shared, lazily created executor. It runs ThreadPoolRunable tasks one at a time on a
 * single worker thread named thread. Up to ten tasks wait in a bounded queue, and further tasks
 * are dropped.
 */
package com.uu.uunavi.ui;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class UIThreadPool {
	private static volatile UIThreadPool instance = null;
	private String threadName = "thread";
	private ThreadPoolExecutor executor = null;
	private BlockingQueue<Runnable> taskQueue = null;
	private RejectedExecutionHandler rejectHandler = null;
	private ThreadFactory threadFactory = null;

	public interface ThreadPoolRunable extends Runnable {
	}

	public UIThreadPool() {
		rejectHandler = new RejectedExecutionHandler() {
			@Override
			public void rejectedExecution(Runnable r,
					ThreadPoolExecutor executor) {
				// A rejected task was never queued, so remove finds nothing and the task is
				// discarded without an exception.
				UIThreadPool.this.executor.remove(r);
			}
		};

		threadFactory = new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				return new Thread(r, threadName);
			}
		};

		taskQueue = new ArrayBlockingQueue<Runnable>(10);
		// With a core size of zero, each task queues first. The executor starts its one allowed
		// thread when none is running and lets it end after 30 idle seconds.
		executor = new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS,
				taskQueue, threadFactory, rejectHandler);
	}
	
	public static UIThreadPool getInstance() {
		if (instance == null)
			synchronized (UIThreadPool.class) {
				if (instance == null)
					instance = new UIThreadPool();
			}
		return instance;
	}
	
	public final void execute(ThreadPoolRunable task){
		executor.execute(task);
	}
}
