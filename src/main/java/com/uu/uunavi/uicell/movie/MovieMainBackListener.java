package com.uu.uunavi.uicell.movie;

import com.uu.uunavi.uicell.base.FinishActivityClickListener;

/**
 * 标题栏的返回
 */
final class MovieMainBackListener extends FinishActivityClickListener {

	MovieMainBackListener(CellMovieMain activity) {
		super(activity);
	}
}
