/*
 * After each edit of the bus-route box, trimmed text asks for matching lines. An empty box clears
 * the results and shows the search history instead.
 */
package com.uu.uunavi.uicell;

import android.text.Editable;
import android.view.View;

import com.uu.uunavi.uicell.base.AfterTextWatcher;

/**
 * 公交线路输入框的内容变了：有字时取联想的线路，清空时换回检索记录
 */
final class SearchTextWatcher extends AfterTextWatcher {

	private final CellSearchBusRoute activity;

	SearchTextWatcher(CellSearchBusRoute activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString().trim();
		// Whitespace-only input counts as empty, so typing only spaces shows the history.
		if (text.length() == 0) {
			activity.clearResults();
			activity.resultListView.setVisibility(View.GONE);
			activity.refreshHistory();
			activity.historyListView.setVisibility(View.VISIBLE);
			return;
		}
		activity.historyListView.setVisibility(View.GONE);
		activity.requestSearch(text);
	}
}
