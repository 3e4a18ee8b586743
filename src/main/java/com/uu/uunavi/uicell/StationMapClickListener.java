/*
 * Opens the station map page to show all loaded stations at once.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;
import android.view.View;

import com.uu.uunavi.uicommon.MapModeState;
import com.uu.uunavi.uicommon.StationListHolder;

/**
 * 公交站列表的地图按钮（页面把它放在 stationMapClickListener 里，装在地图按钮上）：在地图上一起看列表里的所有站
 */
final class StationMapClickListener implements View.OnClickListener {

	private final CellSearchBusStationList activity;

	StationMapClickListener(CellSearchBusStationList activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A missing or empty list opens nothing.
		if (activity.stationBeans == null || activity.stationBeans.isEmpty()) {
			return;
		}
		// Unlike the next-button and row-tap paths, this turns list mode on, adds isShowMap=true
		// and sets no selected index in the holder. The list's back button clears list mode again.
		StationListHolder.setStations(activity.stationBeans);
		MapModeState.setListMode(true);
		Intent intent = new Intent(activity, CellSearchBusStationMap.class);
		intent.putExtra("position", 0);
		intent.putExtra("totalNum", activity.totalCount);
		intent.putExtra("isShowMap", true);
		activity.startActivity(intent);
	}
}
