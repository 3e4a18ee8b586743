/*
 * Opens the station map page at the first station of the loaded list.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;

import android.view.View;

import com.uu.uunavi.uicommon.StationListHolder;

/**
 * 公交站列表标题栏的“下一步”按钮（页面把它放在 nextClickListener 里）：在地图上从第一站看起
 */
final class StationListNextClickListener implements View.OnClickListener {

	private final CellSearchBusStationList activity;

	StationListNextClickListener(CellSearchBusStationList activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Nothing happens when no stations are loaded, since index 0 would not exist.
		if (activity.stationBeans == null || activity.stationBeans.isEmpty()) {
			return;
		}
		// This is the same hand-off as a tap on row 0: the list and index 0 go through
		// StationListHolder, and position 0 and the total count go through the intent.
		StationListHolder.setStations(activity.stationBeans);
		StationListHolder.setSelectedIndex(0);
		Intent intent = new Intent(activity, CellSearchBusStationMap.class);
		intent.putExtra("position", 0);
		intent.putExtra("totalNum", activity.totalCount);
		activity.startActivity(intent);
	}
}
