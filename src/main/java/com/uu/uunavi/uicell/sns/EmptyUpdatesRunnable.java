/*
 * Runs on the UI thread; the empty view is updated first, then the load-more footer is closed.
 */
package com.uu.uunavi.uicell.sns;

/**
 * 朋友圈主页：这次没取到动态（在UI线程上），收起“加载中”，没有动态时显示空页
 */
class EmptyUpdatesRunnable implements Runnable {

	private final CellSnsMyhistoryPage activity;

	EmptyUpdatesRunnable(CellSnsMyhistoryPage activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.updateEmptyView();
		activity.listView.loadComplete();
	}
}
