package com.uu.uunavi.uicell;

import android.support.v4.view.ViewPager;

/**
 * 收藏夹翻页：滑到哪一页就选中那一页的标签并让它加载
 */
class CollectionPageChangeListener implements ViewPager.OnPageChangeListener {

	private final CellCollectionViewPager activity;

	CollectionPageChangeListener(CellCollectionViewPager activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.selectTab(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
