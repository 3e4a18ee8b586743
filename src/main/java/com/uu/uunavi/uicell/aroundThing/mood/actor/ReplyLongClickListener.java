package com.uu.uunavi.uicell.aroundThing.mood.actor;

import android.view.View;

import com.uu.uunavi.uicell.aroundThing.mood.adapter.ItemActionListener;

/**
 * A long press on the text of the reply shown under a mood is handed to the page.
 */
final class ReplyLongClickListener implements View.OnLongClickListener {

	private final MoodMainItem item;
	private final ItemActionListener listener;
	private final int position;

	ReplyLongClickListener(MoodMainItem item, ItemActionListener listener, int position) {
		this.item = item;
		this.listener = listener;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View view) {
		if (listener == null) {
			return false;
		}
		listener.onReplyLongClick(position);
		return true;
	}
}
