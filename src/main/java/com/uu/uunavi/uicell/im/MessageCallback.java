/*
 * Filters account messages for location-share events: agreed, rejected, deleted, joined and share
 * applications. For a group it queries the share state again and refreshes. For a one-to-one chat,
 * only a rejection shows a toast; the other codes do nothing.
 */
package com.uu.uunavi.uicell.im;

import com.uu.engine.user.im.bean.vo.ImMessage;
import com.uu.engine.user.im.business.listener.ImMessageListener;
import com.uu.engine.user.im.server.msg.ApplyLocationShareEntity;
import com.uu.engine.user.im.server.msg.LocationShareEntity;

/**
 * 账号消息（轮询线程里）：对方同意、拒绝、结束或加入位置共享时，重新查共享状态并刷新
 */
class MessageCallback implements ImMessageListener {

	private final CellIMConversation activity;

	MessageCallback(CellIMConversation activity) {
		this.activity = activity;
	}

	@Override
	public void onMessage(ImMessage msg) {
		// Messages without an account part are ignored.
		if (msg == null || msg.getAccountMsg() == null) {
			return;
		}
		int code = msg.getAccountMsg().getCode();
		if (code != LocationShareEntity.AGREED_CODE && code != LocationShareEntity.REJECTED_CODE
				&& code != LocationShareEntity.DELETE_CODE && code != LocationShareEntity.JOIN_CODE
				&& code != ApplyLocationShareEntity.CODE) {
			return;
		}
		if (activity.isGroup) {
			activity.friendManager.queryShareState(activity.targetId, new GroupShareStatusCallback(activity));
			// The refresh is requested right after the query is sent, without waiting for its
			// result.
			activity.refreshOnUi();
		} else if (code == LocationShareEntity.REJECTED_CODE) {
			CellIMConversation.showToastOnUi(activity, "对方拒绝了位置共享");
		}
	}
}
