/*
 * Maps a tapped row of the conversation list to its summary, and passes that summary's id and type
 * to the page's action listener.
 */
package com.uu.uunavi.uicell.im.actor;

import android.view.View;
import android.widget.AdapterView;

import com.uu.engine.user.im.bean.vo.ConversationSummary;

/**
 * 点了会话列表的一行：交给页面打开这个会话（行与排好序的会话一一对应）
 */
class ConversationItemClickListener implements AdapterView.OnItemClickListener {

	private final IMConversationListActor actor;

	ConversationItemClickListener(IMConversationListActor actor) {
		this.actor = actor;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps made with no listener set, or at a position outside the summaries list, are dropped
		// before any index lookup.
		if (actor.actionListener == null || position < 0 || position >= actor.summaries.size()) {
			return;
		}
		ConversationSummary summary = (ConversationSummary) actor.summaries.get(position);
		actor.actionListener.onConversationClick(summary.getId(), summary.getType());
	}
}
