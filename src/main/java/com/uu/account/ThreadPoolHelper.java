/*
 * Lazily creates one shared ThreadPool subclass named "AccountThread" and passes each task to its
 * submit method.
 */
package com.uu.account;

import com.uu.common.thread.ThreadPool;
import com.uu.common.thread.ThreadPoolRunable;

/**
 * The account module's single background thread.
 */
class ThreadPoolHelper extends ThreadPool {

	private static ThreadPoolHelper helper;

	private ThreadPoolHelper() {
		threadName = "AccountThread";
	}

	/**
	 * Synchronized so that concurrent first calls still create only one helper.
	 */
	static synchronized ThreadPoolHelper getInstance() {
		if (helper == null) {
			helper = new ThreadPoolHelper();
		}
		return helper;
	}

	final void execute(ThreadPoolRunable task) {
		submit(task);
	}
}
