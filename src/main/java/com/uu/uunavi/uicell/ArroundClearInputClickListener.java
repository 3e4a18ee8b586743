/*
 * Replaces the search box text with an empty string.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 输入栏里的清除键：清空输入
 */
final class ArroundClearInputClickListener implements View.OnClickListener {

	private final CellSearchArround activity;

	ArroundClearInputClickListener(CellSearchArround activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.searchEditText.setText("");
	}
}
