/*
 * Tells the detail screen's pull-to-refresh list that refreshing is done, which hides its header.
 */
package com.uu.uunavi.uicell.sns;

/**
 * 动态详情：刷新完，收起下拉的头
 */
class RefreshFinishedRunnable implements Runnable {

	private final CellSnsDetail activity;

	RefreshFinishedRunnable(CellSnsDetail activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.listView.refreshComplete();
	}
}
