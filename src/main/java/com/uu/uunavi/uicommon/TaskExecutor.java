/*
 * Keeps one lazily created shared instance. Its single worker thread runs tasks one after another,
 * in the order they were submitted.
 */
package com.uu.uunavi.uicommon;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 单线程顺序执行的后台任务队列（上传等一次只做一件的事）
 */
public class TaskExecutor {

	private static TaskExecutor instance;

	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	/**
	 * Creating the instance is synchronized, so two threads never end up with two different
	 * executors.
	 */
	public static synchronized TaskExecutor getInstance() {
		if (instance == null) {
			instance = new TaskExecutor();
		}
		return instance;
	}

	public void execute(Runnable task) {
		executor.execute(task);
	}
}
