package com.uu.uunavi.uicell.im.actor;

import android.view.View;

import com.uu.uunavi.uicell.im.adapter.ConversationAdapter;

/**
 * Sent card message row: a tap on the send-status icon is a tap on the message: the message list
 * opens the card's person.
 */
class SelfStatusClickListener implements View.OnClickListener {

	private final ConversationAdapter adapter;

	private final int position;

	SelfStatusClickListener(IMConversationCardSelfItem item, ConversationAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter != null) {
			adapter.onItemClick(v, position);
		}
	}
}
