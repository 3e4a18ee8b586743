package com.uu.uunavi.uicell.sns.actor;

import android.view.View;

import com.uu.uunavi.uicell.sns.adapter.SnsListAdapter;

/**
 * Moments list row: a long press on the moment's text copies it.
 */
class MomentTextLongClickListener implements View.OnLongClickListener {

	private final SnsListAdapter adapter;

	private final int position;

	MomentTextLongClickListener(SnsMainItem item, SnsListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		adapter.getListener().onTextLongClick(position);
		return true;
	}
}
