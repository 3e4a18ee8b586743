package com.uu.uunavi.uicell.sns.actor;

import android.view.View;

import com.uu.uunavi.uicell.sns.adapter.SnsListAdapter;

/**
 * Moments list row: a tap on a picture opens the picture viewer at it (number is 10 + its place
 * among the moment's pictures, from 1).
 */
class MomentPictureClickListener implements View.OnClickListener {

	private final SnsListAdapter adapter;

	private final int position;

	private final int number;

	MomentPictureClickListener(SnsMainItem item, SnsListAdapter adapter, int position, int number) {
		this.adapter = adapter;
		this.position = position;
		this.number = number;
	}

	@Override
	public void onClick(View v) {
		adapter.getListener().onPictureClick(position, number);
	}
}
