/*
 * Same badge handling as ImNotifyHandler, for the second tab. imMainActor.isShown() is read on the
 * caller's thread when the message arrives.
 */
package com.uu.uunavi.uicell;

import com.uu.engine.user.im.bean.vo.ImMessage;
import com.uu.engine.user.im.business.listener.ImMessageListener;

/**
 * 收到账号消息（在轮询线程里）：聊天面板显示着就刷新列表，否则在聊天格上标出新消息
 */
final class ImMessageHandler implements ImMessageListener {

	private final CellFU1 activity;

	ImMessageHandler(CellFU1 activity) {
		this.activity = activity;
	}

	@Override
	public void onMessage(ImMessage msg) {
		activity.runOnUiThread(new NewMessageBadgeRunnable(activity, activity.secondTabExtraIcon, activity.imMainActor.isShown()));
	}
}
