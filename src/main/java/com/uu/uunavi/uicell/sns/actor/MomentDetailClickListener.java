package com.uu.uunavi.uicell.sns.actor;

import android.view.View;

import com.uu.uunavi.uicell.sns.adapter.SnsListAdapter;

/**
 * Moments list row: a tap on the moment opens its detail.
 */
class MomentDetailClickListener implements View.OnClickListener {

	private final SnsListAdapter adapter;

	private final int position;

	MomentDetailClickListener(SnsMainItem item, SnsListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.getListener().onMomentClick(position);
	}
}
