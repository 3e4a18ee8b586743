/*
 * Keeps the tab bar in step with swipes by passing each newly selected page index to selectTab.
 */
package com.uu.uunavi.uicell;

import android.support.v4.view.ViewPager;

/**
 * 我的足迹翻到另一页：换上那一页的标签
 */
final class MyTrackPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	private final CellCollectionMyTrack activity;

	MyTrackPageChangeListener(CellCollectionMyTrack activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.selectTab(position);
	}
}
