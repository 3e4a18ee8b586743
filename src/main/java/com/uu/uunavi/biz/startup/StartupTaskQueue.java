package com.uu.uunavi.biz.startup;

import java.util.LinkedList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * Runs all queued startup tasks at once and waits for them in insertion order.
 */
public class StartupTaskQueue {
	private LinkedList<FutureTask<Boolean>> tasks = new LinkedList<FutureTask<Boolean>>();

	/**
	 * The cached pool gives each task its own thread, so the tasks run in parallel.
	 */
	private Executor executor = Executors.newCachedThreadPool();

	public synchronized void addTask(FutureTask<Boolean> task) {
		tasks.add(task);
	}

	public synchronized void runAll() {
		for (FutureTask<?> task : tasks) {
			executor.execute(task);
		}
	}

	/**
	 * The wait stops at the first interrupt or task failure, and the remaining tasks are not
	 * awaited.
	 */
	public synchronized void awaitAll() {
		try {
			for (FutureTask<?> task : tasks) {
				task.get();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
	}
}
