package com.uu.uunavi.uicell.sns.actor;

import android.view.View;

import com.uu.uunavi.uicell.sns.adapter.CommentListener;

/**
 * Moment detail comment row: a tap on the comment replies to its writer.
 */
class DetailCommentClickListener implements View.OnClickListener {

	private final CommentListener listener;

	private final int position;

	DetailCommentClickListener(SnsDetailCommentItem item, CommentListener listener, int position) {
		this.listener = listener;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		listener.onCommentClick(position);
	}
}
