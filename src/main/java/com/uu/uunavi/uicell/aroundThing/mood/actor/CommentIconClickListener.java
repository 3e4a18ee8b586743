package com.uu.uunavi.uicell.aroundThing.mood.actor;

import android.view.View;

import com.uu.uunavi.uicell.aroundThing.mood.adapter.ItemActionListener;

/**
 * The comment icon of a mood row: the page starts a comment on the mood.
 */
final class CommentIconClickListener implements View.OnClickListener {

	private final MoodMainItem item;
	private final ItemActionListener listener;
	private final int position;

	CommentIconClickListener(MoodMainItem item, ItemActionListener listener, int position) {
		this.item = item;
		this.listener = listener;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		if (listener != null) {
			listener.onCommentClick(position);
		}
	}
}
