package com.uu.uunavi.uicell.sns.actor;

import android.view.View;

import com.uu.uunavi.uicell.sns.adapter.SnsListAdapter;

/**
 * Moments list row: a tap on a comment opens the comment panel to reply to its writer.
 */
class CommentReplyClickListener implements View.OnClickListener {

	private final SnsListAdapter adapter;

	private final int position;

	private final int comment;

	CommentReplyClickListener(SnsMainItem item, SnsListAdapter adapter, int position, int comment) {
		this.adapter = adapter;
		this.position = position;
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {
		adapter.getListener().onCommentReplyClick(position, comment);
	}
}
