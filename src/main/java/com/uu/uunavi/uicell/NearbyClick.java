package com.uu.uunavi.uicell;

import android.content.Intent;
import android.view.View;

import com.solvevel.android.util.GeoPoint;
import com.uu.uunavi.uicommon.SearchCenterCache;
import com.uu.uunavi.uicommon.ShowHintFlag;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 地点详情页的“周边”：以这个地点为中心打开周边检索页（已打开的先关掉）
 */
final class NearbyClick implements View.OnClickListener {

	private final CellPoiDetail activity;

	NearbyClick(CellPoiDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		openNearby(activity);
	}

	static void openNearby(CellPoiDetail activity) {
		SearchCenterCache.set(new GeoPoint(activity.currentPoi.getLatitude(), activity.currentPoi.getLongitude()));
		ShowHintFlag.set(true);
		if (UIActivity.IsActivityOpened(CellSearchArround.class)) {
			UIActivity.ExitToActivityBefore(CellSearchArround.class);
		}
		Intent intent = new Intent(activity, CellSearchArround.class);
		intent.putExtra("address", activity.currentPoi.getName());
		activity.startActivity(intent);
	}
}
