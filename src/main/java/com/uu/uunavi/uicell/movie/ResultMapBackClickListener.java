/*
 * Sends the map's back button through the page's own back-key handling by calling onKeyDown
 * directly with a new ACTION_DOWN back event.
 */
package com.uu.uunavi.uicell.movie;

import android.view.KeyEvent;
import android.view.View;

/**
 * 选影院结果地图的返回和切到列表：同返回键，把当前页码带回列表页（pageNo）
 */
class ResultMapBackClickListener implements View.OnClickListener {

	private final CellMovieSelectCinemaResultMap activity;

	ResultMapBackClickListener(CellMovieSelectCinemaResultMap activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
