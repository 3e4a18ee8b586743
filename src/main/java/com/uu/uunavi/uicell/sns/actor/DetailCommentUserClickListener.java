package com.uu.uunavi.uicell.sns.actor;

import android.view.View;

import com.uu.uunavi.uicell.sns.adapter.CommentListener;

/**
 * Moment detail comment row: the writer's avatar opens the writer's moments.
 */
class DetailCommentUserClickListener implements View.OnClickListener {

	private final CommentListener listener;

	private final int position;

	DetailCommentUserClickListener(SnsDetailCommentItem item, CommentListener listener, int position) {
		this.listener = listener;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		listener.onUserClick(position, false);
	}
}
