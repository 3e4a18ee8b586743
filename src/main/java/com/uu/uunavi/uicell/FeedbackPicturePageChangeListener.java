/*
 * On a page switch it stops any playing voice and records the new index. It then binds the item's
 * remark and title, takes the bitmap through the adapter's cache, and resets zoom and viewState to
 * the unzoomed state.
 */
package com.uu.uunavi.uicell;

import android.support.v4.view.ViewPager;

import com.uu.engine.business.feedback.bean.FeedbackMessage;

/**
 * 翻到另一张图：停下语音，显示这张的评价与标题，缩放从原大小重新开始
 */
class FeedbackPicturePageChangeListener implements ViewPager.OnPageChangeListener {

	private final CellFeedbackPictureViewPager pager;

	FeedbackPicturePageChangeListener(CellFeedbackPictureViewPager pager) {
		this.pager = pager;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		if (pager.audioPlayer != null && pager.audioPlayer.isPlaying()) {
			pager.audioPlayer.stop();
			pager.playing = false;
		}
		pager.currentIndex = position;
		FeedbackMessage item = (FeedbackMessage) pager.items.get(position);
		CellFeedbackPictureViewPager.bindItem(pager, item);
		pager.updateTitle(position, pager.itemCount);
		// Uses the same position-string key as instantiateItem, so a bitmap decoded for the page
		// view is reused.
		pager.pageBitmap = pager.pictureAdapter.loadBitmap(position + "", item);
		pager.zoomScale = 1;
		pager.viewState = 1;
		// If no bitmap loads, the size fields keep the values of the previous page.
		if (pager.pageBitmap != null && !pager.pageBitmap.isRecycled()) {
			pager.baseWidth = pager.imageWidth = pager.displayWidth = pager.pageBitmap.getWidth();
			pager.baseHeight = pager.imageHeight = pager.displayHeight = pager.pageBitmap.getHeight();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
