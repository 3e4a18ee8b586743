/*
 * Opens CellPlaceAdd for a result with request code 0, so the history page's result handler
 * receives the outcome.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;
import android.view.View;

/**
 * 反馈记录页标题栏右键：新报一个地点
 */
class AddClickListener implements View.OnClickListener {

	private final CellPlaceErrorHistory history;

	AddClickListener(CellPlaceErrorHistory history) {
		this.history = history;
	}

	@Override
	public void onClick(View v) {
		history.startActivityForResult(new Intent(history, CellPlaceAdd.class), 0);
	}
}
