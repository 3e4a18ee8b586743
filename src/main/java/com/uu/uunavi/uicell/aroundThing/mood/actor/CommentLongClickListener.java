/*
 * Forwards a long press on a comment's content to the page's listener as onCommentLongClick, with
 * the comment's index.
 */
package com.uu.uunavi.uicell.aroundThing.mood.actor;

import android.view.View;

import com.uu.uunavi.uicell.aroundThing.mood.listener.MoodCommentListener;

/**
 * A long press on a comment's content: the page copies its text.
 */
final class CommentLongClickListener implements View.OnLongClickListener {

	private final MoodDetialItem item;
	private final MoodCommentListener callback;
	private final int index;

	CommentLongClickListener(MoodDetialItem item, MoodCommentListener callback, int index) {
		this.item = item;
		this.callback = callback;
		this.index = index;
	}

	@Override
	public boolean onLongClick(View view) {
		if (callback != null) {
			callback.onCommentLongClick(index);
		}
		// Returning true consumes the long press, even with no listener, so no ordinary click
		// fires after it.
		return true;
	}
}
