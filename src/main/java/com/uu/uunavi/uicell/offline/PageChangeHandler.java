/*
 * Keeps the tab bar in step with swipes by passing each newly selected page position to selectTab
 * as the tab index.
 */
package com.uu.uunavi.uicell.offline;

import android.support.v4.view.ViewPager;

/**
 * 离线地图页左右滑动换页时选中对应的标签
 */
class PageChangeHandler extends ViewPager.SimpleOnPageChangeListener {
	final CellMapOfflineViewPager activity;

	PageChangeHandler(CellMapOfflineViewPager activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.selectTab(position);
	}
}
