/*
 * Converts the selected point into a PlaceInfo and passes it to requestRoute with FALSE; the
 * navigate button calls requestNavigation with TRUE instead.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 选点详情页的从这里出发：这个点作为路线的起点
 */
final class PoiRouteClickListener implements View.OnClickListener {

	private final CellPoiDetailInfo activity;

	PoiRouteClickListener(CellPoiDetailInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CellPoiDetailInfo.requestRoute(activity, Boolean.FALSE, PoiPlace.of(activity.poiInfo));
	}
}
