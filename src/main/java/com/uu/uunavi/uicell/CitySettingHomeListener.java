/*
 * Hides the keyboard, then asks UIActivity to unwind to the home activity.
 */
package com.uu.uunavi.uicell;

import android.view.View;

import com.uu.uunavi.uicommon.ActivityStack;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 城市选择页标题栏的地图按钮：回到主地图页（关掉它上面的页面）
 */
final class CitySettingHomeListener implements View.OnClickListener {

	private final CellSearchBusCitySetting activity;

	CitySettingHomeListener(CellSearchBusCitySetting activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hideSoftInput();
		// When that unwinding reports failure, only this page is closed.
		if (!UIActivity.ExitToActivity(ActivityStack.getHomeActivity())) {
			activity.finish();
		}
	}
}
