/*
 * Empties the search layer's input field when the clear button is pressed.
 */
package com.uu.uunavi.uicell.movie;

import android.view.View;

/**
 * 搜索层的清除：清空输入
 */
final class ClearButtonClickListener implements View.OnClickListener {

	private final CellMovieSelectCinema activity;

	ClearButtonClickListener(CellMovieSelectCinema activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.searchEdit.setText("");
	}
}
