/*
 * Serves the activity's actors list to a ViewPager, using each actor directly as its page's view
 * and key.
 */
package com.uu.uunavi.uicell.balloon;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * The balloon pages' pager: one page an actor, in the order the activity added them.
 */
final class BalloonPagerAdapter extends PagerAdapter {

	private final CellBalloonFlyAndCapture activity;

	BalloonPagerAdapter(CellBalloonFlyAndCapture activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// Read live; after actors changes, the pager needs notifyDataSetChanged.
		return activity.actors.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This works because instantiateItem returns the page view itself as its key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Entries of actors must be Views.
		View page = (View) activity.actors.get(position);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
