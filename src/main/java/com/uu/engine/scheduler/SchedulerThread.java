/*
 * Runs one pass of background work per start: if the account is logged in, it asks the user-sync
 * manager to sync, and otherwise it does nothing.
 */
package com.uu.engine.scheduler;

import android.os.Handler;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.sync.UserSyncManager;

/**
 * SchedulerWorker 每五分钟的工作：登录时请求同步用户数据
 */
public class SchedulerThread extends Thread {

	private final SchedulerWorker worker;

	private final Handler handler;

	public SchedulerThread(SchedulerWorker worker, Handler handler) {
		// The fixed name makes this thread easy to recognise in thread dumps.
		super("SchedulerThread");
		this.worker = worker;
		this.handler = handler;
	}

	@Override
	public void run() {
		// The login check happens inside each run, so a logout before the thread starts skips the
		// sync.
		if (AccountManager.getInstance().isLoggedIn()) {
			UserSyncManager.getInstance().sync();
		}
	}
}
