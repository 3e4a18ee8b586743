/*
 * PagerAdapter that serves the page's actors list as views. Each page object is the view itself,
 * added to and removed from the container directly.
 */
package com.uu.uunavi.uicell;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 公交检索页的两页：线路检索与站点检索（页面的 actors 依次放着它们）
 */
final class BusSearchPagerAdapter extends PagerAdapter {

	private final CellSearchBusViewPager activity;

	BusSearchPagerAdapter(CellSearchBusViewPager activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null actors list gives zero pages.
		return activity.actors == null ? 0 : activity.actors.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = (View) activity.actors.get(position);
		container.addView(page, 0);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Because instantiateItem returns the view itself, an identity check is enough.
		return view == object;
	}
}
