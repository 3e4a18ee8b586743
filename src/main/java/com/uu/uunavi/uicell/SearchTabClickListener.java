/*
 * Search tab on the home page's bottom bar; it switches CellFU1 to MODE_SEARCH through
 * setModeVisibility.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 首页底栏的搜索格：打开搜索面板
 */
final class SearchTabClickListener implements View.OnClickListener {

	private final CellFU1 activity;

	SearchTabClickListener(CellFU1 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setModeVisibility(CellFU1.MODE_SEARCH);
	}
}
