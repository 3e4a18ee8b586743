package com.uu.uunavi.uicell.sns.actor;

import android.view.View;

import com.uu.uunavi.uicell.sns.adapter.SnsListAdapter;

/**
 * Moments list row: the comment button opens the comment panel for the moment.
 */
class CommentButtonClickListener implements View.OnClickListener {

	private final SnsListAdapter adapter;

	private final int position;

	CommentButtonClickListener(SnsMainItem item, SnsListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.getListener().onCommentClick(position);
	}
}
