/*
 * Clicking collect asks the station detail page to open its mark-point editor for this station.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 公交站详情页的底栏按钮，收藏：以站名打开标记点编辑页
 */
final class StationStoreClickListener implements View.OnClickListener {

	private final CellSearchBusStationDetailInfo activity;

	StationStoreClickListener(CellSearchBusStationDetailInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openStoreMarkPoint();
	}
}
