/*
 * Fills in the moment texts and refreshes the adapter while holding the shared lock that guards
 * the moment records.
 */
package com.uu.uunavi.uicell.sns;

/**
 * 朋友圈首页：把取到的动态补好文字与时间，再交给列表（在UI线程上）
 */
class ReloadMomentsTask implements Runnable {

	private final CellSnsMain activity;

	ReloadMomentsTask(CellSnsMain activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		synchronized (activity.lock) {
			activity.fillMomentTexts();
			activity.refreshAdapter();
		}
	}
}
