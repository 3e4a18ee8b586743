package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 站点地图的“列表”：回到站点列表（关闭地图）
 */
final class MapListClickListener implements View.OnClickListener {

	private final CellSearchBusStationMap activity;

	MapListClickListener(CellSearchBusStationMap activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
