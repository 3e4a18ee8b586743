package com.uu.uunavi.uicell.aroundThing.mood.actor;

import android.view.View;

import com.uu.uunavi.uicell.aroundThing.mood.adapter.ItemActionListener;

/**
 * A tap on the head photo of the reply shown under a mood: the page opens its author.
 */
final class ReplyUserClickListener implements View.OnClickListener {

	private final MoodMainItem item;
	private final ItemActionListener listener;
	private final int position;

	ReplyUserClickListener(MoodMainItem item, ItemActionListener listener, int position) {
		this.item = item;
		this.listener = listener;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		if (listener != null) {
			listener.onReplyUserClick(position);
		}
	}
}
