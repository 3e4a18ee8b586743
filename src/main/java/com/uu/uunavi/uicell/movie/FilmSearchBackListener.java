package com.uu.uunavi.uicell.movie;

import com.uu.uunavi.uicell.base.FinishActivityClickListener;

/**
 * 影片查询结果页标题栏的返回
 */
final class FilmSearchBackListener extends FinishActivityClickListener {

	FilmSearchBackListener(CellMovieFilmSearchResult activity) {
		super(activity);
	}
}
