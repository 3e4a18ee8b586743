/*
 * Only page selection matters: onPageSelected passes the new position to showPage. The scroll and
 * scroll-state callbacks are empty, so movement during a swipe changes nothing.
 */
package com.uu.uunavi.uicell.sns;

import android.support.v4.view.ViewPager;

/**
 * 选图时看大图：翻到一页，标题与勾选跟着这一张
 */
class PreviewPageListener implements ViewPager.OnPageChangeListener {

	private final CellSnsPreviewPhoto activity;

	PreviewPageListener(CellSnsPreviewPhoto activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.showPage(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
