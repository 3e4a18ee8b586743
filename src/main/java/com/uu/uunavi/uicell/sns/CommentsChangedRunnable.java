/*
 * Posted to the UI thread when comments change; the list is redrawn before the footer's loading
 * state is closed.
 */
package com.uu.uunavi.uicell.sns;

/**
 * 动态详情：评论有变，列表重画，收起“加载中”
 */
class CommentsChangedRunnable implements Runnable {

	private final CellSnsDetail activity;

	CommentsChangedRunnable(CellSnsDetail activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshCommentAdapter();
		activity.listView.loadComplete();
	}
}
