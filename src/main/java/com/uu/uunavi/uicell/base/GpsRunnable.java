/*
 * Loop meant to run on its own thread: it posts one reused update to the UI thread, then sleeps a
 * second, until the thread is interrupted.
 */
package com.uu.uunavi.uicell.base;

/**
 * 页面在前台时每秒在界面线程上刷新一次 GPS 状态文字；页面暂停时线程被中断而结束
 */
class GpsRunnable implements Runnable {

	private static final long PERIOD = 1000;

	private final CellViewBase activity;

	GpsRunnable(CellViewBase activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final Runnable update = new Runnable() {
			@Override
			public void run() {
				activity.updateGpsStatus();
			}
		};
		while (!Thread.currentThread().isInterrupted()) {
			// Only posts the update; it runs later on the UI thread while this thread sleeps.
			activity.runOnUiThread(update);
			try {
				Thread.sleep(PERIOD);
			} catch (InterruptedException e) {
				// Thread.sleep clears the interrupt flag when it throws, so the loop must return
				// here instead of testing isInterrupted again.
				return;
			}
		}
	}
}
