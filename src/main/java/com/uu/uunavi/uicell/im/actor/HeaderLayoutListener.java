/*
 * A tap on the list header marks the list as refreshing, then re-reads the conversation summaries.
 */
package com.uu.uunavi.uicell.im.actor;

import android.view.View;

/**
 * 点了会话列表的头部：重新读取会话列表
 */
class HeaderLayoutListener implements View.OnClickListener {

	private final IMConversationListActor actor;

	HeaderLayoutListener(IMConversationListActor actor) {
		this.actor = actor;
	}

	@Override
	public void onClick(View v) {
		// The flag is set first so it is already in place when the re-read starts.
		actor.refreshing = true;
		actor.getConversationSummary();
	}
}
