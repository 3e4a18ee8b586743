/*
 * Loads saved track lines, hands them to the foot-track screen through its static list, and opens
 * the map view at position 0. With no tracks it only shows a toast.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;
import android.view.View;

import com.uu.uunavi.biz.track.TrackManager;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.List;

/**
 * 我的足迹标题栏的“在地图上看”：读出保存的足迹线，从第一条开始在地图上逐条看；没有足迹线时提示
 */
final class MyTrackLocateClickListener implements View.OnClickListener {

	private final CellCollectionMyTrack activity;

	MyTrackLocateClickListener(CellCollectionMyTrack activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		List tracks = TrackManager.getInstance().loadPoints(55);
		if (tracks == null || tracks.isEmpty()) {
			UIActivity.showToast("还没有足迹线");
			return;
		}
		// The list travels in a static field, not in the intent; position 0 is an index into that
		// list.
		CellCollectionFootTrack.trackList = tracks;
		Intent intent = new Intent(activity, CellCollectionMyTrackOnMap.class);
		intent.putExtra("position", 0);
		activity.startActivity(intent);
	}
}
