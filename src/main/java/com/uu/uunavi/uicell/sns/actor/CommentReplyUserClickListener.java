package com.uu.uunavi.uicell.sns.actor;

import android.view.View;

import com.uu.uunavi.uicell.sns.adapter.SnsListAdapter;

/**
 * Moments list row: the name the first comment replies to opens that user's moments.
 */
class CommentReplyUserClickListener implements View.OnClickListener {

	private final SnsListAdapter adapter;

	private final int position;

	private final int comment;

	CommentReplyUserClickListener(SnsMainItem item, SnsListAdapter adapter, int position, int comment) {
		this.adapter = adapter;
		this.position = position;
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {
		adapter.getListener().onCommentUserClick(position, comment, true);
	}
}
