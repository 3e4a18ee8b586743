/*
 * Runs on the UI thread when detail data arrives: praise state is redrawn first, then the comment
 * adapter is refreshed.
 */
package com.uu.uunavi.uicell.sns;

/**
 * 动态详情取完（在UI线程上）：计数与评论列表按取到的重画
 */
class MomentLoadedRunnable implements Runnable {

	private final CellSnsDetail activity;

	MomentLoadedRunnable(CellSnsDetail activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.updatePraiseState();
		activity.refreshCommentAdapter();
	}
}
