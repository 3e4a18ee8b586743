package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 反馈记录页的返回：关掉本页
 */
class BackListenerHistory implements View.OnClickListener {

	private final CellPlaceErrorHistory history;

	BackListenerHistory(CellPlaceErrorHistory history) {
		this.history = history;
	}

	@Override
	public void onClick(View v) {
		history.finish();
	}
}
