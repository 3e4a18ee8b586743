/*
 * A tap on the city name frame opens the same city setting as the settings button, through
 * SettingClickListener.openCitySetting.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 公交检索页导航条中间显示城市名的框：点它换城市（同设置按钮）
 */
final class FrameClickListener implements View.OnClickListener {

	private final CellSearchBusViewPager activity;

	FrameClickListener(CellSearchBusViewPager activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SettingClickListener.openCitySetting(activity);
	}
}
