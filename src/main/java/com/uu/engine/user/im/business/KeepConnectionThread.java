/*
 * Short-lived thread that hands the connection check to a Handler. keepConnection then runs on the
 * handler's thread, not on this one.
 */
package com.uu.engine.user.im.business;

import android.os.Handler;

/**
 * Scheduler 每次被闹钟唤醒时的工作线程：在主线程上检查即时消息连接
 */
public class KeepConnectionThread extends Thread {

	private final Scheduler scheduler;

	private final Handler handler;

	public KeepConnectionThread(Scheduler scheduler, Handler handler) {
		super("ImScheduler");
		this.scheduler = scheduler;
		this.handler = handler;
	}

	@Override
	public void run() {
		// The thread does no network work itself; it only posts the check and ends.
		handler.post(new Runnable() {
			@Override
			public void run() {
				IMServiceThread.keepConnection();
			}
		});
	}
}
