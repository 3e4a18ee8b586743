package com.uu.uunavi.uicell.movie;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 我的电影票的两个分页（选座票、通兑票）的视图（页面的 actors）
 */
final class MovieOrderPagerAdapter extends PagerAdapter {

	private final CellMovieOrder activity;

	MovieOrderPagerAdapter(CellMovieOrder activity) {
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
