/*
 * Search button of the bus-route page: it hides the keyboard, then starts a search with the typed
 * line name through startSearch.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 公交线路检索的“搜索”：收起输入法，按输入的线路名检索
 */
final class SearchClickListener implements View.OnClickListener {

	private final CellSearchBusRoute activity;

	SearchClickListener(CellSearchBusRoute activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hideKeyboard();
		activity.startSearch();
	}
}
