/*
 * Runs on the UI thread after the station layer is removed: marks the map not visible and disables
 * both step buttons with their disabled images.
 */
package com.uu.uunavi.uicell;

import com.uu.uunavi.R;

/**
 * 地图缩小到看不到站点、站点图层去掉后（界面线程）：上一站、下一站不可用
 */
final class MapUnloadRunnable implements Runnable {

	private final CellSearchBusStationMap activity;

	MapUnloadRunnable(CellSearchBusStationMap activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.mapVisible = false;
		// Both buttons are turned off whatever the current station is, unlike the load path, which
		// decides per station.
		activity.prevButton.setEnabled(false);
		activity.prevButton.setImageResource(R.drawable.disabled_pre_bus_station);
		activity.nextButton.setEnabled(false);
		activity.nextButton.setImageResource(R.drawable.disabled_next_bus_station);
	}
}
