/*
 * Keeps the title tabs in step with the pager. The currentTab check skips selectTab when the page
 * swiped to is already the selected tab.
 */
package com.uu.uunavi.uicell.movie;

import android.support.v4.view.ViewPager;

/**
 * 滑到另一个分页：选中那个分页
 */
final class MovieMainPageListener extends ViewPager.SimpleOnPageChangeListener {

	private final CellMovieMain activity;

	MovieMainPageListener(CellMovieMain activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		if (position != activity.currentTab) {
			activity.selectTab(position);
		}
	}
}
