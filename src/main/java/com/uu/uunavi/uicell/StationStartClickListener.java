/*
 * Sends the shown station to handleResultDefault with FALSE, while the destination and navigate
 * buttons use handleResultFlagged.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 公交站详情页的底栏按钮，从这里出发：站点作为起点
 */
final class StationStartClickListener implements View.OnClickListener {

	private final CellSearchBusStationDetailInfo activity;

	StationStartClickListener(CellSearchBusStationDetailInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.handleResultDefault(Boolean.FALSE, StationPlace.of(activity));
	}
}
