/*
 * The locate key on the track map only calls toggleFollowMode, which switches following the user's
 * position on or off.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 地图上看足迹时的定位键：切换是否跟随我的位置
 */
final class MyTrackMapLocateListener implements View.OnClickListener {

	private final CellCollectionMyTrackOnMap activity;

	MyTrackMapLocateListener(CellCollectionMyTrackOnMap activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toggleFollowMode();
	}
}
