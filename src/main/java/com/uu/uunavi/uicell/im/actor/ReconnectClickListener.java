/*
 * Hides the status bar at once, then queues a ConnectionRunnable for this actor on the shared
 * TaskDispatcher rather than reconnecting inside the click handler.
 */
package com.uu.uunavi.uicell.im.actor;

import android.view.View;

import com.uu.uunavi.uicommon.TaskDispatcher;

/**
 * 点了网络提示：重新连接 IM
 */
class ReconnectClickListener implements View.OnClickListener {

	private final IMConversationListViewActor actor;

	ReconnectClickListener(IMConversationListViewActor actor) {
		this.actor = actor;
	}

	@Override
	public void onClick(View v) {
		actor.hideStatusBar();
		TaskDispatcher.getInstance().post(new ConnectionRunnable(actor));
	}
}
