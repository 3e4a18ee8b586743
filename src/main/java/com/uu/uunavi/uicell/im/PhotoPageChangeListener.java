/*
 * On each page selection in the chat photo pager, records the new index, resets zoom to 1, shows
 * that page and updates the page indicator using the page's pageCount.
 */
package com.uu.uunavi.uicell.im;

import android.support.v4.view.ViewPager;

/**
 * 聊天图片翻到另一页：以原大小显示那一页，更新页码
 */
class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {

	private final CellIMChatPhotoLook activity;

	PhotoPageChangeListener(CellIMChatPhotoLook activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.currentIndex = position;
		// The previous page's zoom is reset before the new page is shown.
		activity.zoomScale = 1.0f;
		activity.showPage(position);
		activity.updatePageIndicator(position, activity.pageCount);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
