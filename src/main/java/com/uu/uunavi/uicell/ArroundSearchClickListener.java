/*
 * Starts the keyword search without hiding the keyboard, unlike the search-button and Enter-key
 * handlers.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 开始按输入的关键词检索周边
 */
final class ArroundSearchClickListener implements View.OnClickListener {

	private final CellSearchArround activity;

	ArroundSearchClickListener(CellSearchArround activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.searchKeyword();
	}
}
