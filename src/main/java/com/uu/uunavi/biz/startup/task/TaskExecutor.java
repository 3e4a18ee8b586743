/*
 * Runs initialization tasks either on one background HandlerThread named INITIALIZE_TASK or, for
 * MTInitializeTask instances, on the main looper; tasks on the same handler run one at a time in
 * posting order.
 */
package com.uu.uunavi.biz.startup.task;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class TaskExecutor {

	private HandlerThread workerThread;

	private Handler workerHandler;

	private Handler mainHandler;

	public TaskExecutor() {
		workerThread = new HandlerThread("INITIALIZE_TASK");
		workerThread.start();
		workerHandler = new Handler(workerThread.getLooper());
		mainHandler = new Handler(Looper.getMainLooper());
	}

	final void post(InitializeTask ... tasks) {
		// Only tasks[0] is posted, whatever number of arguments is passed.
		for (int i=0; i<=0; i++) {
			InitializeTask task = tasks[0];
			if (task instanceof MTInitializeTask) {
				mainHandler.post(task);
			} else {
				workerHandler.post(task);
			}
		}
	}

	public final void shutdown() {
		// Quitting stops the worker looper, so worker tasks that have not started yet will not
		// run.
		workerThread.quit();
	}
}
