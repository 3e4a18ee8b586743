/*
 * Routes a click on a moments-row comment's voice to the adapter's listener, along with the row
 * position and the comment index captured when the listener was built.
 */
package com.uu.uunavi.uicell.sns.actor;

import android.view.View;

import com.uu.uunavi.uicell.sns.adapter.SnsListAdapter;

/**
 * Moments list row: the second comment's voice plays or stops.
 */
class CommentAudioClickListener implements View.OnClickListener {

	private final SnsListAdapter adapter;

	private final int position;

	private final int comment;

	CommentAudioClickListener(SnsMainItem item, SnsListAdapter adapter, int position, int comment) {
		this.adapter = adapter;
		this.position = position;
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {
		adapter.getListener().onCommentAudioClick(position, comment);
	}
}
