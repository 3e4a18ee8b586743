package com.uu.uunavi.uicell;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 公交线路输入框的内容变了：有字时取联想的线路，清空时换回检索记录
 */
final class SearchTextWatcher implements TextWatcher {

	private final CellSearchBusRoute activity;

	SearchTextWatcher(CellSearchBusRoute activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString().trim();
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
