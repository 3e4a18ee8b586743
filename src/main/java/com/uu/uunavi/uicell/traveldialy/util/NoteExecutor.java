package com.uu.uunavi.uicell.traveldialy.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The note list's worker: loading, grouping and saving run here, one after another, off the UI
 * thread.
 */
public class NoteExecutor {

	private static NoteExecutor instance;

	private final ExecutorService worker = Executors.newSingleThreadExecutor();

	public static synchronized NoteExecutor getInstance() {
		if (instance == null) {
			instance = new NoteExecutor();
		}
		return instance;
	}

	public void submit(Runnable task) {
		worker.submit(task);
	}
}
