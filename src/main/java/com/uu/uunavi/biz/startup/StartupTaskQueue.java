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
	 * The wait stops at the first interrupt, which is kept on the thread; a task failure is printed
	 * and the remaining tasks are still awaited.
	 */
	public synchronized void awaitAll() {
		for (FutureTask<?> task : tasks) {
			try {
				task.get();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
		}
	}
}
