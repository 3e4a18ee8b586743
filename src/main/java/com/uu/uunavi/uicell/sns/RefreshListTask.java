/*
 * Wraps the main screen's adapter refresh in a Runnable so that it can be posted to the UI thread.
 */
package com.uu.uunavi.uicell.sns;

/**
 * 朋友圈首页：列表按现有的动态重画（在UI线程上）
 */
class RefreshListTask implements Runnable {

	private final CellSnsMain activity;

	RefreshListTask(CellSnsMain activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshAdapter();
	}
}
