package com.uu.uunavi.uicell.im.actor;

import android.view.View;

import com.uu.uunavi.uicell.im.adapter.ConversationAdapter;

/**
 * Card message row (received or sent): a tap on the card, the head photo or the send-status icon
 * is a tap on the message: the message list opens the card's person.
 */
class OtherBubbleClickListener implements View.OnClickListener {

	private final ConversationAdapter adapter;

	private final int position;

	OtherBubbleClickListener(View item, ConversationAdapter adapter, int position) {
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
