/*
 * Pages the track screen's prebuilt views. Each page is the view at that index in actors; it is
 * added to the pager only if it has no parent yet and is removed on destroy.
 */
package com.uu.uunavi.uicell;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 我的足迹的两页：第0页标记点，第1页足迹线（页面的 actors 列表）
 */
final class MyTrackPagerAdapter extends PagerAdapter {

	private final CellCollectionMyTrack activity;

	MyTrackPagerAdapter(CellCollectionMyTrack activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null list gives no pages.
		return activity.actors == null ? 0 : activity.actors.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are the views themselves, so identity comparison matches them.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = (View) activity.actors.get(position);
		// Adding a view that already has a parent makes Android throw, so a view that is still
		// attached is reused as is.
		if (page.getParent() == null) {
			container.addView(page);
		}
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
