/*
 * Returns the screen's current viewState to the list, where 0 means list and 1 means map.
 */
package com.uu.uunavi.uicell.im;

import com.uu.uunavi.uicell.im.actor.ConversationListViewListener;

/**
 * 聊天列表问页面现在的样子（0 列表，1 地图）
 */
class ConversationListListener implements ConversationListViewListener {

	private final CellIMConversation activity;

	ConversationListListener(CellIMConversation activity) {
		this.activity = activity;
	}

	@Override
	public int getMode() {
		return activity.viewState;
	}
}
