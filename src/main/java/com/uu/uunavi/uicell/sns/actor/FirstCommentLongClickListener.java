package com.uu.uunavi.uicell.sns.actor;

import android.view.View;

import com.uu.uunavi.uicell.sns.adapter.SnsListAdapter;

/**
 * Moments list row: a long press on the first comment copies it.
 */
class FirstCommentLongClickListener implements View.OnLongClickListener {

	private final SnsListAdapter adapter;

	private final int position;

	FirstCommentLongClickListener(SnsMainItem item, SnsListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		adapter.getListener().onCommentLongClick(position, 0);
		return true;
	}
}
