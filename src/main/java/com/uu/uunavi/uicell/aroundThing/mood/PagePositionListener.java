package com.uu.uunavi.uicell.aroundThing.mood;

import android.support.v4.view.ViewPager;

/**
 * Paging through the mood photo editor: the new photo is shown unzoomed with its number.
 */
final class PagePositionListener implements ViewPager.OnPageChangeListener {

	private final CellMoodEditPhoto page;

	PagePositionListener(CellMoodEditPhoto page) {
		this.page = page;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		page.currentPosition = position;
		page.zoom = 1.0f;
		page.showPhoto(position);
		page.showIndex(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
