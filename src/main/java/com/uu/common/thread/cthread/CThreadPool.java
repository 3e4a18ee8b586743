/*
 * Runs PoolRunnable tasks on SelfCheckingThread workers that each hold at most one waiting task.
 * dispatch starts a separate thread per EmergencyRunnable, offers other tasks to the workers in
 * order, and queues them when every slot is full. Core tasks get their own queue only when core
 * timeout is enabled. After a worker finishes a task, threadObserver hands it the next queued one,
 * core queue first.
 */
package com.uu.common.thread.cthread;

import android.text.TextUtils;

import com.uu.common.thread.cthread.runnable.CoreRunnable;
import com.uu.common.thread.cthread.runnable.EmergencyRunnable;
import com.uu.common.thread.cthread.runnable.PoolRunnable;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * 由自检线程组成的任务线程池.
 */
public class CThreadPool {

	private PoolOptions options = PoolOptions.DEFAULT;
	private SelfCheckingThread[] threads;
	private ArrayBlockingQueue<PoolRunnable> coreQueue;
	private ArrayBlockingQueue<PoolRunnable> normalQueue;
	private String name;

	private SelfCheckingThread.ThreadObserver threadObserver = new SelfCheckingThread.ThreadObserver() {
		@Override
		public final void onThreadIdle(SelfCheckingThread _thread) {
			// Same lock as dispatch, so no task is taken twice or lost between peek and poll; here
			// and in dispatch the pool lock is taken before the worker's pending lock.
			synchronized (CThreadPool.this) {
				ArrayBlockingQueue<PoolRunnable> queue = normalQueue;
				if (coreQueue != null && !coreQueue.isEmpty()) {
					queue = coreQueue;
				}
				PoolRunnable _task = queue.peek();
				// A worker whose one-task slot is still full takes nothing now; it asks again after
				// that task, so the queued task keeps its place.
				if (_task != null && _thread.offer(_task)) {
					queue.poll();
				}
			}
		}
	};

	public CThreadPool() {
		this(null);
	}

	public CThreadPool(String poolName) {
		if (TextUtils.isEmpty(poolName)) {
			// For pool name "io" the name is "[io]-" plus the current millis; workers append
			// "-normal 0" and so on.
			this.name = "[THREAD_POOL]-" + System.currentTimeMillis();
		} else {
			this.name = "[" + poolName + "]-" + System.currentTimeMillis();
		}
		startThreads();
	}

	/**
	 * 分发任务；
	 * <li>紧急任务新建线程立刻执行，其它任务交给线程或放入队列
	 * @param task 任务
	 * @return 任务被接收返回true；队列已满返回false
	 */
	public final boolean dispatch(PoolRunnable task) {
		if (task instanceof EmergencyRunnable) {
			// 紧急任务
			new Thread(task, name + "-emergency").start();
		} else {
			// 常规任务
			synchronized (this) {
				boolean hasSend = false;
				for (SelfCheckingThread _thread : threads) {
					if (_thread.offer(task)) {
						hasSend = true;
						break;
					}
				}
				if (!hasSend) {
					if (coreQueue != null && task instanceof CoreRunnable) {
						// Returns false when the queue is full; 128 slots with the default
						// options.
						return coreQueue.offer(task);
					} else {
						return normalQueue.offer(task);
					}
				}
			}

		}
		return true;
	}

	/**
	 * No thread starts here: each worker creates its thread on its first offer, and again after
	 * idling past the keep-alive.
	 */
	private void startThreads() {
		PoolOptions options = this.options;
		if (options.isAllowCoreTimeout()) {
			coreQueue = new ArrayBlockingQueue<PoolRunnable>(
					options.getSpareCount());
		}
		threads = new SelfCheckingThread[options.getThreadCount()];
		for (int i = 0; i < threads.length; i++) {
			threads[i] = new SelfCheckingThread(name + "-normal " + i,
					threadObserver);
			threads[i].setPollTimeout(this.options.getKeepAliveMillis());
		}
		normalQueue = new ArrayBlockingQueue<PoolRunnable>(
				options.getQueueCapacity());
	}
}
