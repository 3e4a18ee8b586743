/*
 * Keeps one lazily created shared instance. It runs background work on a fixed pool of three
 * threads and posts UI work to the main looper's Handler.
 */
package com.uu.uunavi.uicommon;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 界面任务分发：耗时任务放到后台线程池，界面任务投递到主线程
 */
public class TaskDispatcher {

	private static TaskDispatcher instance;

	/**
	 * At most three background tasks run at the same time; the rest wait in the pool's queue.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(3);

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static synchronized TaskDispatcher getInstance() {
		if (instance == null) {
			instance = new TaskDispatcher();
		}
		return instance;
	}

	/**
	 * 在后台线程执行
	 */
	public void execute(Runnable task) {
		executor.execute(task);
	}

	/**
	 * Behaves exactly like execute.
	 */
	public void submit(Runnable task) {
		executor.execute(task);
	}

	/**
	 * Behaves exactly like execute.
	 */
	public void dispatch(Runnable task) {
		executor.execute(task);
	}

	/**
	 * 在主线程执行
	 */
	public void post(Runnable task) {
		mainHandler.post(task);
	}
}
