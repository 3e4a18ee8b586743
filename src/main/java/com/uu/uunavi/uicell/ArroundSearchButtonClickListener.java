/*
 * Search button beside the field. It hides the keyboard first and then searches, the same steps as
 * the Enter-key handling in ArroundEditKeyListener.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 输入栏边的“搜索”：按输入的关键词检索周边
 */
final class ArroundSearchButtonClickListener implements View.OnClickListener {

	private final CellSearchArround activity;

	ArroundSearchButtonClickListener(CellSearchArround activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hideKeyboard();
		activity.searchKeyword();
	}
}
