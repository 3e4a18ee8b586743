/*
 * Thread that waits 300 ms after a touch, then posts every Runnable touch listener to the UI
 * thread.
 */
package com.uu.uunavi.uicommon;

/**
 * 按下后稍等片刻通知触摸监听（可运行的监听在界面线程上运行），之后允许下一次通知
 */
public class TouchDelayTask extends Thread {

	private static final long DELAY_MILLIS = 300;

	private final UIActivity activity;

	public TouchDelayTask(UIActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(DELAY_MILLIS);
			// Listeners that are not Runnable are skipped.
			for (Object listener : UIActivity.copyOnWriteTouchListener) {
				if (listener instanceof Runnable) {
					activity.runOnUiThread((Runnable) listener);
				}
			}
		} catch (InterruptedException e) {
			// An interrupt during the wait restores the interrupt flag and skips all listeners.
			Thread.currentThread().interrupt();
		} finally {
			// This runs in finally, so touchPending is cleared even after an interrupt, and the
			// next touch can start a new task.
			activity.touchPending.set(false);
		}
	}
}
