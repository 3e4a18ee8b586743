/*
 * Passes a click on a comment writer's avatar to the adapter's listener with the row and comment
 * indexes, and with false where the reply-name listener passes true.
 */
package com.uu.uunavi.uicell.sns.actor;

import android.view.View;

import com.uu.uunavi.uicell.sns.adapter.SnsListAdapter;

/**
 * Moments list row: the first comment writer's avatar opens the writer's moments.
 */
class CommentUserClickListener implements View.OnClickListener {

	private final SnsListAdapter adapter;

	private final int position;

	private final int comment;

	CommentUserClickListener(SnsMainItem item, SnsListAdapter adapter, int position, int comment) {
		this.adapter = adapter;
		this.position = position;
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {
		adapter.getListener().onCommentUserClick(position, comment, false);
	}
}
