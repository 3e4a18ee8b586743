/*
 * Moves the station map's selection forward by one, then updates the popup and the shared step
 * buttons, unless the activity starts a page fetch instead.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 站点地图的“下一站”：已到已取到的最后一站且还有站点时先取下一页（到了再前进一站），否则选中下一站
 */
final class NextStationClickListener implements View.OnClickListener {

	private final CellSearchBusStationMap activity;

	NextStationClickListener(CellSearchBusStationMap activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A true result from requestNextStations ends this tap without moving the index.
		if (activity.stationList == null || activity.requestNextStations()) {
			return;
		}
		// On the last loaded station nothing moves: with 5 stations, index 4 stays 4.
		if (activity.currentIndex >= activity.stationList.size() - 1) {
			return;
		}
		activity.currentIndex++;
		activity.refreshPopup();
		PrevStationClickListener.updateStepButtons(activity);
	}
}
