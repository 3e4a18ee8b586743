/*
 * Forwards each page selection to the activity, first selecting the matching tab and then calling
 * the activity's own onPageSelected with the same position.
 */
package com.uu.uunavi.uicell;

import android.support.v4.view.ViewPager;

/**
 * 公交检索页左右滑到另一栏：选中那一栏的标签，再停下它正在进行的检索
 */
final class PageChangeListener implements ViewPager.OnPageChangeListener {

	private final CellSearchBusViewPager activity;

	PageChangeListener(CellSearchBusViewPager activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.selectTab(position);
		activity.onPageSelected(position);
	}

	/**
	 * Scroll progress and drag-state changes need no handling here, so both callbacks are empty.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
