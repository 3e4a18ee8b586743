/*
 * Handles a swipe to another album picture: it undoes the previous page's zoom, then records the
 * new position and shows that page with its page number.
 */
package com.uu.uunavi.uicell.user;

import android.support.v4.view.ViewPager;

/**
 * 左右换一张图片：先还原上一张的放大，再显示这一张和它的页码
 */
class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {

	private final CellUserDetailPhotoLook activity;

	PhotoPageChangeListener(CellUserDetailPhotoLook activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.resetCurrentItem();
		// Reset before the new page is shown, so the next pinch starts from 1 and not from the
		// last page's ratio.
		activity.zoomRatio = 1.0f;
		activity.currentPosition = position;
		activity.showPosition(position);
		activity.updatePageIndicator(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
