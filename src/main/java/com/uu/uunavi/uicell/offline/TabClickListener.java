/*
 * Each tab click calls selectTab with the clicked view's own ID, which therefore has to be a valid
 * page index.
 */
package com.uu.uunavi.uicell.offline;

import android.view.View;

/**
 * 离线地图页的两个标签：标签的ID就是页号（0 下载列表，1 城市列表）
 */
class TabClickListener implements View.OnClickListener {
	final CellMapOfflineViewPager activity;

	TabClickListener(CellMapOfflineViewPager activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.selectTab(v.getId());
	}
}
