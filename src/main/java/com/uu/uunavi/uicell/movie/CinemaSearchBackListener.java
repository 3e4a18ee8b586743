package com.uu.uunavi.uicell.movie;

import android.view.View;

/**
 * 影院查询结果页标题栏的返回
 */
final class CinemaSearchBackListener implements View.OnClickListener {

	private final CellMovieCinemaSearchResult activity;

	CinemaSearchBackListener(CellMovieCinemaSearchResult activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
