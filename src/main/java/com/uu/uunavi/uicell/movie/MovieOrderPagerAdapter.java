/*
 * Pager adapter for the order page, reading the page's actors list each time pages() is called.
 */
package com.uu.uunavi.uicell.movie;

import com.uu.uunavi.uicell.base.ViewListPagerAdapter;

import java.util.List;

/**
 * 我的电影票的两个分页（选座票、通兑票）的视图（页面的 actors）
 */
final class MovieOrderPagerAdapter extends ViewListPagerAdapter {

	private final CellMovieOrder activity;

	MovieOrderPagerAdapter(CellMovieOrder activity) {
		this.activity = activity;
	}

	@Override
	protected List pages() {
		return activity.actors;
	}
}
