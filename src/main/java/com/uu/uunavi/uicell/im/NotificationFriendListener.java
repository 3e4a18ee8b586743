/*
 * Reloads the group notifications when an account message is a group invitation or a removal from
 * a group. Null messages, other messages and id changes are ignored.
 */
package com.uu.uunavi.uicell.im;

import com.uu.engine.user.im.bean.vo.ImMessage;
import com.uu.engine.user.im.business.listener.ImFriendListener;

/**
 * 群通知页开着时收到账号消息（轮询线程里）：是群邀请或被移出群时重读群通知
 */
class NotificationFriendListener implements ImFriendListener {

	private final CellIMGroupNotificationMessage activity;

	NotificationFriendListener(CellIMGroupNotificationMessage activity) {
		this.activity = activity;
	}

	@Override
	public void onMessage(ImMessage msg) {
		if (msg != null && (msg.getAccountMsg().isGroupInvitationMsg() || msg.getAccountMsg().isKickOutCrow())) {
			activity.reloadMessages();
		}
	}

	@Override
	public void onIdsChanged(int... ids) {
	}
}
