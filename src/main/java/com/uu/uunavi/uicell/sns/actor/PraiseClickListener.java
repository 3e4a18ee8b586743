package com.uu.uunavi.uicell.sns.actor;

import android.view.View;

import com.uu.uunavi.uicell.sns.adapter.SnsListAdapter;

/**
 * Moments list row: the like button likes the moment, or takes the like back.
 */
class PraiseClickListener implements View.OnClickListener {

	private final SnsListAdapter adapter;

	private final int position;

	PraiseClickListener(SnsMainItem item, SnsListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.getListener().onPraiseClick(position);
	}
}
