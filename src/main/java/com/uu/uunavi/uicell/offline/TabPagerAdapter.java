/*
 * Supplies ViewListPagerAdapter with its pages by returning the activity's pageViews list itself,
 * so the pager shows that list as it stands.
 */
package com.uu.uunavi.uicell.offline;

import com.uu.uunavi.uicell.base.ViewListPagerAdapter;

import java.util.List;

/**
 * 离线地图页的两页（下载列表、城市列表）
 */
class TabPagerAdapter extends ViewListPagerAdapter {

	final CellMapOfflineViewPager activity;

	TabPagerAdapter(CellMapOfflineViewPager activity) {
		this.activity = activity;
	}

	@Override
	protected List pages() {
		return activity.pageViews;
	}
}
