/*
 * Closes both the pull-down indicator and the load-more footer, whichever request came back with
 * nothing.
 */
package com.uu.uunavi.uicell.sns;

/**
 * 动态详情：这次没取到评论，收起下拉与“加载中”
 */
class CommentsEmptyRunnable implements Runnable {

	private final CellSnsDetail activity;

	CommentsEmptyRunnable(CellSnsDetail activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.listView.loadComplete();
		activity.listView.refreshComplete();
	}
}
