/*
 * Updates the unread count only when viewState is 1 (map), sharing is off, and the event is "add".
 */
package com.uu.uunavi.uicell.im;

import com.uu.engine.user.im.ImChatManager;
import com.uu.engine.user.im.business.listener.ConversationChangeListener;

/**
 * 地图模式下会话来了新消息：聊天列表收着时更新未读条数
 */
class ConversationChangeHandler implements ConversationChangeListener {

	private final CellIMConversation activity;

	ConversationChangeHandler(CellIMConversation activity) {
		this.activity = activity;
	}

	@Override
	public void onConversationChanged(String uucode, String event, boolean isLocalDb) {
		// Events of any other kind, or events in list mode, are ignored.
		if (activity.viewState == 1 && !activity.sharingEnabled && "add".equals(event)) {
			activity.updateUnreadCount(ImChatManager.getInstance().getUnreadCount(uucode));
		}
	}
}
