/*
 * Opens the station map for the current line. It copies the detail page's stations into
 * BusStationInfo objects held by StationListHolder, then starts the map with the start index and
 * the station count.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solvevel.android.search.beans.SBusStationInfo;
import com.uu.engine.bus.model.BusStationInfo;
import com.uu.uunavi.uicommon.StationListHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 线路详情里点了一站：在地图上看这条线路的站点，从这一站开始
 */
final class BusStationItemClickListener implements AdapterView.OnItemClickListener {

	private final CellSearchBusDetailList activity;

	BusStationItemClickListener(CellSearchBusDetailList activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header rows are subtracted, so with one header, position 4 becomes station 3. The header
		// itself gives -1, which open ignores.
		open(activity, position - ((ListView) parent).getHeaderViewsCount(), false);
	}

	/**
	 * 把这条线路的站点（名称、经过的线路、位置）交给站点地图，从第 position 站开始；
	 * whole 为真时地图先显示全部站点
	 */
	static void open(CellSearchBusDetailList activity, int position, boolean whole) {
		// A null station list or an out-of-range index opens nothing.
		if (activity.stations == null || position < 0 || position >= activity.stations.size()) {
			return;
		}
		// A new list of BusStationInfo copies is built on each call, and that list, not the detail
		// page's own, goes to the holder.
		List stations = new ArrayList();
		for (Object o : activity.stations) {
			SBusStationInfo station = (SBusStationInfo) o;
			stations.add(new BusStationInfo(station.getName(), station.getLines(), station.getPos()));
		}
		StationListHolder.setStations(stations);
		// The selection is stored in the holder and also sent as the "position" extra.
		StationListHolder.setSelectedIndex(position);
		Intent intent = new Intent(activity, CellSearchBusStationMap.class);
		intent.putExtra("position", position);
		// totalNum is the station count; for example, 12 stations give 12.
		intent.putExtra("totalNum", activity.stations.size());
		intent.putExtra("isShowMap", whole);
		activity.startActivity(intent);
	}
}
