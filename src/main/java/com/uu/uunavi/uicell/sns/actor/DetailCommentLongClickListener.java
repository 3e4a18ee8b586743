/*
 * Passes a long press on a detail comment row to the comment listener, along with the row
 * position.
 */
package com.uu.uunavi.uicell.sns.actor;

import android.view.View;

import com.uu.uunavi.uicell.sns.adapter.CommentListener;

/**
 * Moment detail comment row: a long press on the comment.
 */
class DetailCommentLongClickListener implements View.OnLongClickListener {

	private final CommentListener listener;

	private final int position;

	DetailCommentLongClickListener(SnsDetailCommentItem item, CommentListener listener, int position) {
		this.listener = listener;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		listener.onCommentLongClick(position);
		// Returns true to consume the press, so no ordinary click follows it.
		return true;
	}
}
