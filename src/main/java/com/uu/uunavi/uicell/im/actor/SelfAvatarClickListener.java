package com.uu.uunavi.uicell.im.actor;

import android.view.View;

import com.uu.uunavi.uicell.im.adapter.ConversationAdapter;

/**
 * Sent card message row: a tap on the own head photo is a tap on the message: the message list opens the card's person.
 */
class SelfAvatarClickListener implements View.OnClickListener {

	private final ConversationAdapter adapter;

	private final int position;

	SelfAvatarClickListener(IMConversationCardSelfItem item, ConversationAdapter adapter, int position) {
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
