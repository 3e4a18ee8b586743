package com.uu.uunavi.uicell.im.actor;

import android.view.View;

import com.uu.uunavi.uicell.im.adapter.ConversationAdapter;

/**
 * Card message row (received or sent): a long press on the card. The message list has no long-press action,
 * so the press is left to the list (not consumed).
 */
class OtherBubbleLongClickListener implements View.OnLongClickListener {

	OtherBubbleLongClickListener(View item, ConversationAdapter adapter, int position) {
	}

	@Override
	public boolean onLongClick(View v) {
		return false;
	}
}
