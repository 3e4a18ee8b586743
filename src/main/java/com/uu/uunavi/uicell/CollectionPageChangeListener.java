/*
 * Forwards each page swipe to selectTab, the same method tab clicks use, so tabs and pages stay in
 * step.
 */
package com.uu.uunavi.uicell;

import android.support.v4.view.ViewPager;

/**
 * 收藏夹翻页：滑到哪一页就选中那一页的标签并让它加载
 */
class CollectionPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	private final CellCollectionViewPager activity;

	CollectionPageChangeListener(CellCollectionViewPager activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.selectTab(position);
	}
}
