package com.uu.uunavi.uicell.movie;

/**
 * 标题栏的返回
 */
final class MovieMainBackListener extends ConfirmOrderBackClick {

	MovieMainBackListener(CellMovieMain activity) {
		super(activity);
	}
}
