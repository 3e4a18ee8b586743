/*
 * Map button on the line detail page. It opens the station map at station 0 with the whole line
 * shown, via BusStationItemClickListener.open.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 线路详情标题栏的地图键：在地图上看这条线路的全部站点
 */
final class BusDetailMapClickListener implements View.OnClickListener {

	private final CellSearchBusDetailList activity;

	BusDetailMapClickListener(CellSearchBusDetailList activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		BusStationItemClickListener.open(activity, 0, true);
	}
}
