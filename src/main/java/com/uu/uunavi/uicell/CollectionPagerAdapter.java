/*
 * Supplies the pager's pages by returning the page's actors list itself, so each call sees
 * whatever that list currently holds.
 */
package com.uu.uunavi.uicell;

import com.uu.uunavi.uicell.base.ViewListPagerAdapter;

import java.util.List;

/**
 * 收藏夹的四页：每页即页面的一个收藏列表（历史目的地、标记点、电子眼、我的足迹）
 */
class CollectionPagerAdapter extends ViewListPagerAdapter {

	private final CellCollectionViewPager activity;

	CollectionPagerAdapter(CellCollectionViewPager activity) {
		this.activity = activity;
	}

	@Override
	protected List pages() {
		return activity.actors;
	}
}
