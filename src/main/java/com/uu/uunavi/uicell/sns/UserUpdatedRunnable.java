/*
 * Redraws the detail screen's comment list after a user's profile updates, as a Runnable to run on
 * the UI thread.
 */
package com.uu.uunavi.uicell.sns;

/**
 * 动态详情：评论人或主人的资料更新后，评论列表重画（在UI线程上）
 */
class UserUpdatedRunnable implements Runnable {

	private final CellSnsDetail activity;

	UserUpdatedRunnable(CellSnsDetail activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshCommentAdapter();
	}
}
