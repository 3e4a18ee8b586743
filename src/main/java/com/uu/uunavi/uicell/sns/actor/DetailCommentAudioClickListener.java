/*
 * Forwards a detail comment's voice click to the comment listener with the row position and the
 * clicked view; the item argument is not kept.
 */
package com.uu.uunavi.uicell.sns.actor;

import android.view.View;

import com.uu.uunavi.uicell.sns.adapter.CommentListener;

/**
 * Moment detail comment row: the comment's voice plays or stops.
 */
class DetailCommentAudioClickListener implements View.OnClickListener {

	private final CommentListener listener;

	private final int position;

	DetailCommentAudioClickListener(SnsDetailCommentItem item, CommentListener listener, int position) {
		this.listener = listener;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		listener.onAudioClick(position, v);
	}
}
