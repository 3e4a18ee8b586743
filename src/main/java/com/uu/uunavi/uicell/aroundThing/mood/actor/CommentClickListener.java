package com.uu.uunavi.uicell.aroundThing.mood.actor;

import android.view.View;

import com.uu.uunavi.uicell.aroundThing.mood.listener.MoodCommentListener;

/**
 * A tap on a comment's content: the page starts a reply to its author.
 */
final class CommentClickListener implements View.OnClickListener {

	private final MoodDetialItem item;
	private final MoodCommentListener callback;
	private final int index;

	CommentClickListener(MoodDetialItem item, MoodCommentListener callback, int index) {
		this.item = item;
		this.callback = callback;
		this.index = index;
	}

	@Override
	public void onClick(View view) {
		if (callback != null) {
			callback.onCommentClick(index);
		}
	}
}
