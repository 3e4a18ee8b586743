package com.uu.uunavi.uicell;

import android.content.Intent;
import android.view.View;

/**
 * 我的足迹标题栏的“在地图上看”：在地图上逐条看足迹线（从第一条开始）
 */
final class MyTrackLocateClickListener implements View.OnClickListener {

	private final CellCollectionMyTrack activity;

	MyTrackLocateClickListener(CellCollectionMyTrack activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, CellCollectionMyTrackOnMap.class);
		intent.putExtra("position", 0);
		activity.startActivity(intent);
	}
}
