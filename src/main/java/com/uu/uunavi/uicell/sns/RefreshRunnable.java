/*
 * After moments are merged, it rebuilds the history list, updates the empty view, and then ends
 * the list's load-more indicator.
 */
package com.uu.uunavi.uicell.sns;

/**
 * 朋友圈主页：动态并进来后（在UI线程上）重排列表，收起“加载中”
 */
class RefreshRunnable implements Runnable {

	private final CellSnsMyhistoryPage activity;

	RefreshRunnable(CellSnsMyhistoryPage activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshList();
		activity.updateEmptyView();
		activity.listView.loadComplete();
	}
}
