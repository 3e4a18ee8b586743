package com.uu.uunavi.uicell.movie;

/**
 * 影片查询结果页标题栏的返回
 */
final class FilmSearchBackListener extends ConfirmOrderBackClick {

	FilmSearchBackListener(CellMovieFilmSearchResult activity) {
		super(activity);
	}
}
