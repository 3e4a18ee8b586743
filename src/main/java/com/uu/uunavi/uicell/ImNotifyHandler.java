/*
 * Ignores uucode and type. For any notification it posts the second tab's badge update with the
 * chat panel's visibility at that moment.
 */
package com.uu.uunavi.uicell;

import com.uu.uunavi.uicell.im.notify.ImNotifyListener;

/**
 * 首页收到某个会话的新消息通知：聊天面板显示着就刷新它，否则在聊天格上标出新消息
 */
final class ImNotifyHandler implements ImNotifyListener {

	private final CellFU1 activity;

	ImNotifyHandler(CellFU1 activity) {
		this.activity = activity;
	}

	@Override
	public void onImNotify(String uucode, String type) {
		activity.runOnUiThread(new NewMessageBadgeRunnable(activity, activity.secondTabExtraIcon, activity.imMainActor.isShown()));
	}
}
