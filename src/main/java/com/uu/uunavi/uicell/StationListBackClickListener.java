/*
 * Clears the shared list-mode flag and finishes the station list page.
 */
package com.uu.uunavi.uicell;

import android.view.View;

import com.uu.uunavi.uicommon.MapModeState;

/**
 * 公交站列表标题栏的返回按钮（页面把它放在 listBackClickListener 里，装在返回按钮上）：离开列表
 */
final class StationListBackClickListener implements View.OnClickListener {

	private final CellSearchBusStationList activity;

	StationListBackClickListener(CellSearchBusStationList activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// StationMapClickListener sets this flag to true, and clearing it here keeps it from
		// staying on after the list is left.
		MapModeState.setListMode(false);
		activity.finish();
	}
}
