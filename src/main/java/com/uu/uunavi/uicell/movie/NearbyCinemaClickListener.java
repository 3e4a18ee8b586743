/*
 * Opens seat selection for a cinema tapped in the select-cinema page's search result, through a
 * new CinemaSelectHelper.
 */
package com.uu.uunavi.uicell.movie;

import android.view.View;
import android.widget.AdapterView;

import com.uu.engine.user.movie.model.Cinema;

/**
 * 点了搜索层里查到的一家影院：到它的选座页
 */
final class NearbyCinemaClickListener implements AdapterView.OnItemClickListener {

	private final CellMovieSelectCinema activity;

	NearbyCinemaClickListener(CellMovieSelectCinema activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A tap is ignored when there is no result or the position lies outside it, e.g. position
		// 4 of a 4-item list.
		if (activity.searchResult == null || position < 0 || position >= activity.searchResult.size()) {
			return;
		}
		activity.hideKeyboard();
		new CinemaSelectHelper(activity).openSeats((Cinema) activity.searchResult.get(position));
	}
}
