/*
 * Receives share-state changes on the request thread.
 */
package com.uu.uunavi.uicell.im;

import com.uu.engine.user.im.LocationShareObserver;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 和对方的位置共享开了或关了（请求的线程里）：显示或收起状态；对方停了时提示；页面不在前台时等回来再做
 */
class SharingListener implements LocationShareObserver {

	private final CellIMConversation activity;

	SharingListener(CellIMConversation activity) {
		this.activity = activity;
	}

	@Override
	public void onShareStateChanged(long uucode, boolean sharing) {
		// Checked for each event. When another page is in front, a pending flag is set instead of
		// touching the UI, and the conversation page acts on it later.
		boolean front = UIActivity.isCurrentActivity(CellIMConversation.class);
		if (sharing) {
			if (front) {
				activity.showSharingStatus();
			} else {
				activity.sharingStatusPending = true;
			}
			return;
		}
		if (front) {
			activity.hideSharingStatus();
			// The end-of-sharing toast appears only when this page is in front; a deferred hide
			// shows no toast here.
			CellIMConversation.showToastOnUi(activity, "位置共享已结束");
		} else {
			activity.hidingStatusPending = true;
		}
	}
}
