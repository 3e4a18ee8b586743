package com.uu.uunavi.uicell;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 收藏夹的四页：每页即页面的一个收藏列表（历史目的地、标记点、电子眼、我的足迹）
 */
class CollectionPagerAdapter extends PagerAdapter {

	private final CellCollectionViewPager activity;

	CollectionPagerAdapter(CellCollectionViewPager activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.actors == null ? 0 : activity.actors.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = (View) activity.actors.get(position);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
