package com.uu.lib.uiactor;

import android.view.View;

/**
 * 点了“搜索”：收起键盘，按输入的文字搜索
 */
class SearchClickListener implements View.OnClickListener {

	private final SearchNameView view;

	SearchClickListener(SearchNameView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.hideKeyboard();
		view.searchEditText();
	}
}
