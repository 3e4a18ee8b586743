/*
 * Passes the station list and the tapped row's index to the station map page.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.uu.uunavi.uicommon.StationListHolder;

/**
 * 公交站列表里点了一个站：把列表交给站点地图页，在地图上从这一站看起（回来时列表停在地图页选中的站）
 */
final class StationItemClickListener implements AdapterView.OnItemClickListener {

	private final CellSearchBusStationList activity;

	StationItemClickListener(CellSearchBusStationList activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Ignores taps when there is no list or the position lies outside it.
		if (activity.stationBeans == null || position < 0 || position >= activity.stationBeans.size()) {
			return;
		}
		// The list travels through the static StationListHolder rather than the intent; the map
		// page also gets the index and the total count as extras.
		StationListHolder.setStations(activity.stationBeans);
		StationListHolder.setSelectedIndex(position);
		Intent intent = new Intent(activity, CellSearchBusStationMap.class);
		intent.putExtra("position", position);
		intent.putExtra("totalNum", activity.totalCount);
		activity.startActivity(intent);
	}
}
