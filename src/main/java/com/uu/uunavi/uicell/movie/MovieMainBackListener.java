package com.uu.uunavi.uicell.movie;

import android.view.View;

/**
 * 标题栏的返回
 */
final class MovieMainBackListener implements View.OnClickListener {

	private final CellMovieMain activity;

	MovieMainBackListener(CellMovieMain activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
