package com.uu.lib.uiactor;

import android.view.View;

/**
 * 分类栏的历史按钮：收起结果，显示搜索历史
 */
class HistoryClickListener implements View.OnClickListener {

	private final SearchNameView view;

	HistoryClickListener(SearchNameView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.hideKeyboard();
		view.resultContainer.setVisibility(View.GONE);
		view.resultListView.setVisibility(View.GONE);
		view.updateHistoryVisibility();
	}
}
