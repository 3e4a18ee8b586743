/*
 * Runs user tasks one at a time on a single lazily created pool. At most one worker thread named
 * UserThread exists, up to 20 tasks wait in a bounded queue, and a task that fits nowhere is
 * handed back through its onRejected callback instead of throwing.
 */
package com.uu.uunavi.biz.mine;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MineThreadPool {

	private static volatile MineThreadPool instance = null;
	private String threadName = "UserThread";
	private ThreadPoolExecutor executor = null;
	private BlockingQueue<Runnable> workQueue = null;

	private RejectedExecutionHandler rejectHandler = new RejectedExecutionHandler() {
		// Reached when one task runs and 20 wait, so the 22nd submission lands here; the cast
		// holds because execute only takes mineThreadPoolRunable, and failures are printed.
		public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
			try {
				((mineThreadPoolRunable) r).onRejected();
				MineThreadPool.this.executor.remove(r);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private ThreadFactory threadFactory = new ThreadFactory() {
		public Thread newThread(Runnable r) {
			return new Thread(r, threadName);
		}
	};

	public interface mineThreadPoolRunable extends Runnable {
		public void onRejected();
	}

	public static MineThreadPool getInstance() {
		if (instance == null) {
			synchronized (MineThreadPool.class) {
				if (instance == null) {
					instance = new MineThreadPool();
				}
			}
		}
		return instance;
	}

	private MineThreadPool() {
		workQueue = new ArrayBlockingQueue<Runnable>(20);
		// With core size 0 and maximum 1, the executor starts a worker when none exists and an
		// idle worker exits after 30 seconds, so no thread is kept without work.
		executor = new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS,
				workQueue, threadFactory, rejectHandler);
	}

	public void execute(mineThreadPoolRunable command) {
		executor.execute(command);
	}
}
