/*
 * Raises the ticket count by writing count plus 1 into the count field, e.g. 2 becomes "3".
 * activity.count itself is not changed here.
 */
package com.uu.uunavi.uicell.movie;

import android.view.View;

/**
 * 张数加一张
 */
final class IncreaseClickListener implements View.OnClickListener {

	private final CellMovieExchangeTicketConfirmOrder activity;

	IncreaseClickListener(CellMovieExchangeTicketConfirmOrder activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.countEdit.setText(String.valueOf(Math.max(1, activity.count + 1)));
	}
}
