/*
 * Empties searchInput and does nothing else. Any change of list comes from whatever watches that
 * field.
 */
package com.uu.uunavi.uicell.movie;

import android.view.View;

/**
 * 下拉层的清除按钮：清空输入（输入框的监听随之换回输入历史）
 */
final class MovieMainClearListener implements View.OnClickListener {

	private final CellMovieMain activity;

	MovieMainClearListener(CellMovieMain activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.searchInput.setText("");
	}
}
