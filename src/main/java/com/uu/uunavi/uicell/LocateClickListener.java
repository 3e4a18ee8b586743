package com.uu.uunavi.uicell;

import android.view.View;

import com.uu.uunavi.uicommon.ActivityStack;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 选点详情页标题栏的右键：回到地图首页看这个点
 */
final class LocateClickListener implements View.OnClickListener {

	private final CellPoiDetailInfo activity;

	LocateClickListener(CellPoiDetailInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!UIActivity.ExitToActivity(ActivityStack.getHomeActivity())) {
			activity.finish();
		}
	}
}
