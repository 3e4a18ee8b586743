/*
 * Handles the group-share close result from the request thread and posts it to the UI thread.
 */
package com.uu.uunavi.uicell.im;

import com.uu.engine.user.im.GroupShareStateListener;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 关群的位置共享之后（请求的线程里）：在界面线程关掉等待框；关掉了就回到聊天列表，没关掉就提示
 */
class StopSharingCallback implements GroupShareStateListener {

	private final CellIMConversation activity;

	StopSharingCallback(CellIMConversation activity) {
		this.activity = activity;
	}

	@Override
	public void onGroupShareChanged(String groupId, final boolean sharing) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UIActivity.closeDialog();
				// If sharing is still true, the group share did not close, and the page is left
				// unchanged.
				if (sharing) {
					UIActivity.showToast("没有关掉群位置共享，请稍后再试");
					return;
				}
				activity.hideSharingStatus();
				// Unlike the one-to-one stop, the group path calls showConversationOnly rather
				// than closeConversation.
				activity.showConversationOnly();
				activity.onViewStateChanged(0);
			}
		});
	}
}
