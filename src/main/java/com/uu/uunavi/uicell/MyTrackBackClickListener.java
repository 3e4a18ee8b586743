package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 我的足迹的返回：关闭页面
 */
final class MyTrackBackClickListener implements View.OnClickListener {

	private final CellCollectionMyTrack activity;

	MyTrackBackClickListener(CellCollectionMyTrack activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
