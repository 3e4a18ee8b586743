/*
 * Hands the shown station, built as a PlaceInfo by StationPlace, to handleResultFlagged with
 * FALSE; the navigate button differs only by passing TRUE.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 公交站详情页的底栏按钮，到这里去：站点作为终点
 */
final class StationDestinationClickListener implements View.OnClickListener {

	private final CellSearchBusStationDetailInfo activity;

	StationDestinationClickListener(CellSearchBusStationDetailInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.handleResultFlagged(Boolean.FALSE, StationPlace.of(activity));
	}
}
