package com.uu.uunavi.uicell.movie;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 三个分页的视图（页面的 pages）
 */
final class MovieMainPagerAdapter extends PagerAdapter {

	private final CellMovieMain activity;

	MovieMainPagerAdapter(CellMovieMain activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.pages == null ? 0 : activity.pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = (View) activity.pages.get(position);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
