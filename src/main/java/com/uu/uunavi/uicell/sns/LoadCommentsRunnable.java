/*
 * Fills the comment list from local data, then redraws it on the UI thread.
 */
package com.uu.uunavi.uicell.sns;

import com.uu.engine.user.sns.bean.communication.SnsMomentBundle;

/**
 * 动态详情打开时（在工作线程里）：先把本机留着的这条动态的评论放进列表（刷新后换成服务器上的）
 */
class LoadCommentsRunnable implements Runnable {

	private final CellSnsDetail activity;

	LoadCommentsRunnable(CellSnsDetail activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		SnsMomentBundle bundle = activity.snsManager.getMomentBundle(activity.momentId);
		// Falls back to the cached bundle when the live one is missing; with neither, or with no
		// comments, nothing happens.
		if (bundle == null) {
			bundle = activity.snsManager.getCachedMomentBundle(activity.momentId);
		}
		if (bundle == null || bundle.getComments() == null) {
			return;
		}
		synchronized (activity.dataLock) {
			// the server's comments (the refresh's thread) may have come in first: they stay alone
			if (activity.comments.isEmpty()) {
				activity.comments.addAll(bundle.getComments());
			}
		}
		// The list is redrawn through UserUpdatedRunnable even when the comments were not added.
		activity.runOnUiThread(new UserUpdatedRunnable(activity));
	}
}
