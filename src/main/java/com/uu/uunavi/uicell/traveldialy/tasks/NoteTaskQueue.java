/*
 * A single, lazily created queue whose tasks, added from any thread, run strictly one after
 * another on its one worker thread.
 */
package com.uu.uunavi.uicell.traveldialy.tasks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 旅行日记的后台任务：在一个工作线程里按加入的次序逐个执行
 */
public class NoteTaskQueue {

	private static NoteTaskQueue instance;

	private final ExecutorService worker = Executors.newSingleThreadExecutor();

	/**
	 * Synchronized so that two first callers cannot create two queues, each with its own worker.
	 */
	public static synchronized NoteTaskQueue getInstance() {
		if (instance == null) {
			instance = new NoteTaskQueue();
		}
		return instance;
	}

	public void add(Runnable task) {
		worker.execute(task);
	}
}
