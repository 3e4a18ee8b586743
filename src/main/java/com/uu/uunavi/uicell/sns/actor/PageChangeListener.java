package com.uu.uunavi.uicell.sns.actor;

import android.support.v4.view.ViewPager;

/**
 * Moment picture viewer: turning to a page makes it current at its own size and updates the
 * page number.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

	private final SnsSourcePictureLook activity;

	PageChangeListener(SnsSourcePictureLook activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.currentIndex = position;
		activity.zoomScale = 1.0f;
		activity.showPage(position);
		activity.updatePageIndicator(position, activity.pictureCount);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
