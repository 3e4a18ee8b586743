package com.uu.uunavi.uicell.sns.actor;

import android.view.View;

import com.uu.uunavi.uicell.sns.adapter.SnsListAdapter;

/**
 * Moments list row: a tap on the moment's voice plays or stops it.
 */
class MomentAudioClickListener implements View.OnClickListener {

	private final SnsListAdapter adapter;

	private final int position;

	MomentAudioClickListener(SnsMainItem item, SnsListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.getListener().onAudioClick(position);
	}
}
