/*
 * Creates a new ResultMapBackClickListener and calls it, so switching to the list takes exactly
 * the same back-key path.
 */
package com.uu.uunavi.uicell.movie;

import android.view.View;

/**
 * 选影院结果地图标题右边的按钮：切回影院列表，和返回一样带回当前页码
 */
class ResultMapSwitchClickListener implements View.OnClickListener {

	private final CellMovieSelectCinemaResultMap activity;

	ResultMapSwitchClickListener(CellMovieSelectCinemaResultMap activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new ResultMapBackClickListener(activity).onClick(v);
	}
}
