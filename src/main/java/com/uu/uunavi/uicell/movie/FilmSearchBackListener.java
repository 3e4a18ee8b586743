package com.uu.uunavi.uicell.movie;

import android.view.View;

/**
 * 影片查询结果页标题栏的返回
 */
final class FilmSearchBackListener implements View.OnClickListener {

	private final CellMovieFilmSearchResult activity;

	FilmSearchBackListener(CellMovieFilmSearchResult activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
