package com.uu.uunavi.uicell.sns.actor;

import android.view.View;

import com.uu.uunavi.uicell.sns.adapter.CommentListener;

/**
 * Moment detail comment row: the name the comment replies to opens that user's moments.
 */
class DetailReplyUserClickListener implements View.OnClickListener {

	private final CommentListener listener;

	private final int position;

	DetailReplyUserClickListener(SnsDetailCommentItem item, CommentListener listener, int position) {
		this.listener = listener;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		listener.onUserClick(position, true);
	}
}
