/*
 * Only closes the footer; the list itself is not redrawn here.
 */
package com.uu.uunavi.uicell.sns;

/**
 * 动态详情：更早的评论取完，收起“加载中”
 */
class LoadMoreFinishedRunnable implements Runnable {

	private final CellSnsDetail activity;

	LoadMoreFinishedRunnable(CellSnsDetail activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.listView.loadComplete();
	}
}
