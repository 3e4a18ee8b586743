/*
 * Wraps one restartable worker thread with a one-slot hand-off. offer starts a thread if none is
 * alive and fills the slot, failing when it is taken. The thread runs slot tasks, asks the
 * observer for more after each, and exits after pollTimeoutMillis with nothing to do.
 */
package com.uu.common.thread.cthread;

import android.text.TextUtils;
import android.util.Log;

import com.uu.common.log.SimpleLog;
import com.uu.common.thread.cthread.runnable.PoolRunnable;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

public class SelfCheckingThread {

	private ArrayBlockingQueue<PoolRunnable> pending = new ArrayBlockingQueue<PoolRunnable>(
			1);
	private Thread worker;
	private TaskRunnable task;
	private String baseName;
	private int threadCounter;
	private int pollTimeoutMillis;
	private ThreadObserver observer;

	public SelfCheckingThread(String baseName, ThreadObserver observer) {
		if (TextUtils.isEmpty(baseName)) {
			throw new IllegalArgumentException(
					"Invalid name for thread, please use none-name constructor instead");
		}
		this.baseName = baseName;
		this.observer = observer;
	}

	public final void setPollTimeout(int timeout) {
		this.pollTimeoutMillis = timeout;
	}

	/**
	 * Holding the pending lock over the liveness check and the put pairs with the worker's locked
	 * last poll: a task is either taken by the exiting thread or sees worker null and gets a new
	 * thread.
	 */
	public final boolean offer(PoolRunnable task) {
		synchronized (pending) {
			boolean space = ensureWorker();
			if (space) {
				return pending.offer(task);
			}
			return false;
		}
	}

	private boolean ensureWorker() {
		try {
			if (worker == null || !worker.isAlive()) {
				synchronized (this) {
					if (worker == null || !worker.isAlive()) {
						task = new TaskRunnable();
						worker = new Thread(task, baseName + "-"
								+ (++threadCounter));
						worker.start();
					}
				}
			}
			return true;
		} catch (Exception e) {
			SimpleLog.logError("Self-checking Thread", Log.getStackTraceString(e));
			return false;
		}

	}

	interface ThreadObserver {
		void onThreadIdle(SelfCheckingThread _thread);
	}

	private class TaskRunnable implements Runnable {

		boolean finished;

		@Override
		public void run() {
			SelfCheckingThread _thread = SelfCheckingThread.this;
			while (!finished) {
				boolean idle = false;
				try {
					PoolRunnable task = _thread.pending.poll(
							pollTimeoutMillis, TimeUnit.MILLISECONDS);
					if (task == null) {
						synchronized (_thread.pending) {// 超时后在锁内再取一次，避免遗漏刚放入的任务
							task = _thread.pending.poll();
							if (task == null) {
								idle = true;
								finished = true;
								worker = null;
							}
						}
					}
					if (task != null) {
						task.run();
					}
				} catch (Throwable error) {
					// Errors from a task or the wait are logged and the loop goes on, so one
					// failing task does not end the thread.
					SimpleLog.logError("Self-checking Thread", Log.getStackTraceString(error));
				} finally {
					// 通知线程池为本线程分配队列中的下一个任务
					if (!idle && _thread.observer != null) {
						_thread.observer.onThreadIdle(_thread);
					}
				}
			}
		}
	}

}
