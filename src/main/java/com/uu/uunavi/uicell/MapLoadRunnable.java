/*
 * Runs on the UI thread once the station layer shows: marks the map visible, then lets the shared
 * step-button logic decide previous and next.
 */
package com.uu.uunavi.uicell;

/**
 * 站点图层显示出来后（界面线程）：地图可看，按当前站启用上一站、下一站
 */
final class MapLoadRunnable implements Runnable {

	private final CellSearchBusStationMap activity;

	MapLoadRunnable(CellSearchBusStationMap activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.mapVisible = true;
		PrevStationClickListener.updateStepButtons(activity);
	}
}
