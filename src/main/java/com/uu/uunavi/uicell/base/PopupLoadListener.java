package com.uu.uunavi.uicell.base;

import android.support.v4.view.ViewPager;

/**
 * 翻到气泡列表的某一页时，在地图上选中这一项
 */
class PopupLoadListener implements ViewPager.OnPageChangeListener {

	private final CellViewBase activity;

	PopupLoadListener(CellViewBase activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.selectActor(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
