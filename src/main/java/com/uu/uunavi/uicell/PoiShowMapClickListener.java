package com.uu.uunavi.uicell;

import android.view.View;

import com.uu.uunavi.uicommon.ActivityStack;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 选点详情页的地图：回到地图首页（选中的点仍在地图上）
 */
final class PoiShowMapClickListener implements View.OnClickListener {

	private final CellPoiDetailInfo activity;

	PoiShowMapClickListener(CellPoiDetailInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!UIActivity.ExitToActivity(ActivityStack.getHomeActivity())) {
			activity.finish();
		}
	}
}
