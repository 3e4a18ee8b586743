package com.uu.uunavi.uicell.aroundThing.mood.actor;

import android.view.View;

import com.uu.uunavi.uicell.aroundThing.mood.adapter.ItemActionListener;

/**
 * A tap on the reply shown under a mood: the page starts a reply to its author.
 */
final class ReplyItemClickListener implements View.OnClickListener {

	private final MoodMainItem item;
	private final ItemActionListener listener;
	private final int position;

	ReplyItemClickListener(MoodMainItem item, ItemActionListener listener, int position) {
		this.item = item;
		this.listener = listener;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		if (listener != null) {
			listener.onReplyItemClick(position);
		}
	}
}
