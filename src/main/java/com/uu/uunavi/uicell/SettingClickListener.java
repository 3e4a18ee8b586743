/*
 * Puts the bus search page's current tab into state 2 and then runs the page's action 0.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 公交检索页导航条的设置按钮：当前这一栏（线路或站点）进入选城市的状态（2），由页面的动作打开城市选择页
 */
final class SettingClickListener implements View.OnClickListener {

	private final CellSearchBusViewPager activity;

	SettingClickListener(CellSearchBusViewPager activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		openCitySetting(activity);
	}

	static void openCitySetting(CellSearchBusViewPager activity) {
		// Tab 0 goes to the route actor and any other tab index goes to the station actor, so
		// exactly one of them gets state 2 before onActionClick runs.
		if (activity.currentTab == 0) {
			activity.routeActor.state = 2;
		} else {
			activity.stationActor.state = 2;
		}
		activity.onActionClick(0);
	}
}
