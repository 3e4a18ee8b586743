/*
 * A friend message posts a NewMessageBadgeRunnable for the fourth tab's badge, together with
 * whether foundActor is shown. An id change refreshes the visible panels on the UI thread.
 */
package com.uu.uunavi.uicell;

import com.uu.engine.user.im.bean.vo.ImMessage;
import com.uu.engine.user.im.business.listener.ImFriendListener;

/**
 * 邻友消息（新邻友、验证等）：在发现格上标出；邻友数据有变化时刷新显示着的面板
 */
final class ImFriendHandler implements ImFriendListener {

	private final CellFU1 activity;

	ImFriendHandler(CellFU1 activity) {
		this.activity = activity;
	}

	@Override
	public void onMessage(ImMessage msg) {
		// isShown is read when the message arrives, on the caller's thread, not when the runnable
		// later runs.
		activity.runOnUiThread(new NewMessageBadgeRunnable(activity, activity.fourthTabExtraIcon, activity.foundActor.isShown()));
	}

	@Override
	public void onIdsChanged(int... ids) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.refreshActorsVisible();
			}
		});
	}
}
