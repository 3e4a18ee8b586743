package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 站点地图的返回：关闭地图
 */
final class MapBackClickListener implements View.OnClickListener {

	private final CellSearchBusStationMap activity;

	MapBackClickListener(CellSearchBusStationMap activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
