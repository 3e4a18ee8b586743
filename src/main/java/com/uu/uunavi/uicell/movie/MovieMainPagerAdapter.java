/*
 * Pager adapter that reads the main page's pages list on every pages() call, so it follows that
 * list rather than keeping its own.
 */
package com.uu.uunavi.uicell.movie;

import com.uu.uunavi.uicell.base.ViewListPagerAdapter;

import java.util.List;

/**
 * 三个分页的视图（页面的 pages）
 */
final class MovieMainPagerAdapter extends ViewListPagerAdapter {

	private final CellMovieMain activity;

	MovieMainPagerAdapter(CellMovieMain activity) {
		this.activity = activity;
	}

	@Override
	protected List pages() {
		return activity.pages;
	}
}
