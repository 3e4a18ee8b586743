package com.uu.lib.uiactor;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 输入框的文字变了：有字时显示“搜索”按钮；清空时收起结果，回到历史与分类栏
 */
class SearchTextWatcher implements TextWatcher {

	private final SearchNameView view;

	SearchTextWatcher(SearchNameView view) {
		this.view = view;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.toString().trim().length() > 0) {
			view.setSearchTileImage(true);
			return;
		}
		view.setSearchTileImage(false);
		view.resultContainer.setVisibility(View.GONE);
		view.resultListView.setVisibility(View.GONE);
		view.updateCategoryBar();
		view.updateHistoryVisibility();
	}
}
