/*
 * Writes count minus 1 into the count field, never below 1, e.g. 1 stays "1". activity.count
 * itself is not changed here.
 */
package com.uu.uunavi.uicell.movie;

import android.view.View;

/**
 * 张数减一张（不少于1张）
 */
final class DecreaseClickListener implements View.OnClickListener {

	private final CellMovieExchangeTicketConfirmOrder activity;

	DecreaseClickListener(CellMovieExchangeTicketConfirmOrder activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.countEdit.setText(String.valueOf(Math.max(1, activity.count - 1)));
	}
}
