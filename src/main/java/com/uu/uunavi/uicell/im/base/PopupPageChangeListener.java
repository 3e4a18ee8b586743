/*
 * Pager listener that, on each page selection, records the selected index in the map page and then
 * asks it to show that popup; scroll callbacks do nothing.
 */
package com.uu.uunavi.uicell.im.base;

import android.support.v4.view.ViewPager;

/**
 * 翻到气泡列表的某一页时，显示这一页的气泡并在地图上标出它
 */
class PopupPageChangeListener implements ViewPager.OnPageChangeListener {

	private final CellIMMapBase activity;

	PopupPageChangeListener(CellIMMapBase activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.currentPopupIndex = position;
		activity.showPopupAt(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
