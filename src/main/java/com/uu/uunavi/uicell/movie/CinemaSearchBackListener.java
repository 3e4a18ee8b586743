package com.uu.uunavi.uicell.movie;

/**
 * 影院查询结果页标题栏的返回
 */
final class CinemaSearchBackListener extends ConfirmOrderBackClick {

	CinemaSearchBackListener(CellMovieCinemaSearchResult activity) {
		super(activity);
	}
}
