package com.uu.uunavi.uicell.movie;

import com.uu.uunavi.uicell.base.FinishActivityClickListener;

/**
 * 影院查询结果页标题栏的返回
 */
final class CinemaSearchBackListener extends FinishActivityClickListener {

	CinemaSearchBackListener(CellMovieCinemaSearchResult activity) {
		super(activity);
	}
}
