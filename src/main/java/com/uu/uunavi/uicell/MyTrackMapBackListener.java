/*
 * Back from the track map: clears the drawn track and direction marks first, then finishes the
 * page.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 地图上看足迹时的返回：清掉足迹线与方向标，关闭页面
 */
final class MyTrackMapBackListener implements View.OnClickListener {

	private final CellCollectionMyTrackOnMap activity;

	MyTrackMapBackListener(CellCollectionMyTrackOnMap activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.clearTrack();
		activity.finish();
	}
}
