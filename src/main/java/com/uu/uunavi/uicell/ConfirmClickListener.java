/*
 * Serves two pages through two constructors. Each constructor sets exactly one page field and
 * leaves the other null, and onClick branches on which one is set.
 */
package com.uu.uunavi.uicell;

import android.view.View;

import com.uu.uunavi.uicommon.ActivityStack;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 反馈结果页的确定：看完了，关掉本页（本页告诉上一页记录要重新加载）；公交站详情页标题栏的右键：回到地图首页
 */
class ConfirmClickListener implements View.OnClickListener {

	private final CellPlaceAddRslt activity;

	private final CellSearchBusStationDetailInfo stationPage;

	ConfirmClickListener(CellPlaceAddRslt activity) {
		this.activity = activity;
		this.stationPage = null;
	}

	/** 公交站详情页标题栏的右键：回到地图首页 */
	ConfirmClickListener(CellSearchBusStationDetailInfo stationPage) {
		this.activity = null;
		this.stationPage = stationPage;
	}

	@Override
	public void onClick(View v) {
		// The station page case is checked first; if unwinding to the home activity fails, the
		// station page just closes.
		if (stationPage != null) {
			if (!UIActivity.ExitToActivity(ActivityStack.getHomeActivity())) {
				stationPage.finish();
			}
			return;
		}
		// Otherwise the result page's own finish handling runs.
		activity.onActivityFinished();
	}
}
