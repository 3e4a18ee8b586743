/*
 * Converts the selected point to a PlaceInfo and calls requestNavigation with TRUE; the route
 * button instead calls requestRoute with FALSE.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 选点详情页的导航：这个点作为终点，并导航
 */
final class PoiNavigateClickListener implements View.OnClickListener {

	private final CellPoiDetailInfo activity;

	PoiNavigateClickListener(CellPoiDetailInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CellPoiDetailInfo.requestNavigation(activity, Boolean.TRUE, PoiPlace.of(activity.poiInfo));
	}
}
