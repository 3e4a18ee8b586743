/*
 * Tracks one drag gesture with three flags. DRAGGING resets them, onPageSelected and
 * onPageScrolled set them, and the IDLE that ends the drag checks them to tell an edge pull from a
 * real page turn.
 */
package com.uu.uunavi.uicell.base;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * 翻到气泡列表的某一页时，在地图上选中这一项；在第一页还往前拖、在最后一页还往后拖时，告诉页面换页
 */
class PopupLoadListener implements ViewPager.OnPageChangeListener {

	private final CellViewBase activity;

	PopupLoadListener(CellViewBase activity) {
		this.activity = activity;
	}

	private boolean dragging;

	private boolean pageChanged;

	/** 这次拖动时页面动过（拖向相邻的页），不是在头尾拖不动 */
	private boolean moved;

	@Override
	public void onPageSelected(int position) {
		pageChanged = true;
		activity.selectActor(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (dragging && positionOffset > 0) {
			moved = true;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			dragging = true;
			pageChanged = false;
			moved = false;
			return;
		}
		// Settling states are ignored, and so is an IDLE that follows no drag, such as one after a
		// setCurrentItem call.
		if (state != ViewPager.SCROLL_STATE_IDLE || !dragging) {
			return;
		}
		dragging = false;
		PagerAdapter adapter = activity.popupView.getAdapter();
		// Only a drag that neither selected a page nor moved counts as an edge pull. For example,
		// on the last of 5 pages, current 4 equals count-1, so onModeSwitched(true) fires. With a
		// single page, current 0 matches the first test, so true is used.
		if (pageChanged || moved || adapter == null) {
			return;
		}
		int current = activity.popupView.getCurrentItem();
		if (current == adapter.getCount() - 1) {
			activity.onModeSwitched(true);
		} else if (current == 0) {
			activity.onModeSwitched(false);
		}
	}
}
