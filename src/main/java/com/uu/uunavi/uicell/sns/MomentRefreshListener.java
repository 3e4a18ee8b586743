/*
 * Passes the list's pull and load-more gestures to CellSnsMain and runs each load through
 * TaskDispatcher, off the calling thread. Each gesture submits its own task, so repeated gestures
 * can queue more than one load.
 */
package com.uu.uunavi.uicell.sns;

import com.uu.uunavi.uicell.sns.actor.RefreshListener;
import com.uu.uunavi.uicommon.TaskDispatcher;

/**
 * 朋友圈首页的列表：下拉时取最新的一页，拉到底时取更早的一页（在后台）
 */
class MomentRefreshListener implements RefreshListener {

	private final CellSnsMain activity;

	MomentRefreshListener(CellSnsMain activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		TaskDispatcher.getInstance().submit(new Runnable() {
			@Override
			public void run() {
				activity.loadNewerMoments();
			}
		});
	}

	@Override
	public void onLoadMore() {
		TaskDispatcher.getInstance().submit(new Runnable() {
			@Override
			public void run() {
				activity.loadOlderMoments();
			}
		});
	}
}
