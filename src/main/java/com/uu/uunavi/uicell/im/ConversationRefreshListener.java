/*
 * On each conversation update, reloads the YouYouKe conversations from ImChatManager into the
 * activity and redraws the list with them.
 */
package com.uu.uunavi.uicell.im;

import com.uu.engine.user.im.ImChatManager;
import com.uu.engine.user.im.business.callback.ConversationUpdateListener;

/**
 * 会话有变化：重新读出悠悠客会话并刷新列表
 */
class ConversationRefreshListener implements ConversationUpdateListener {

	private final CellIMYouYouKe activity;

	ConversationRefreshListener(CellIMYouYouKe activity) {
		this.activity = activity;
	}

	@Override
	public void onConversationsUpdated() {
		// The field is swapped while holding the activity's monitor; updateList is called after
		// the lock is released.
		synchronized (activity) {
			activity.items = ImChatManager.getInstance().getYouyoukeConversations();
		}
		activity.updateList(activity.items);
	}
}
