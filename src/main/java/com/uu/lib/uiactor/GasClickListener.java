/*
 * Click handler that hides the keyboard and copies the tag and keywords stored on the clicked view
 * onto the search view. It then searches nearby with the keywords.
 */
package com.uu.lib.uiactor;

import android.view.View;

/**
 * 分类栏的加油站按钮：按按钮上记的名称与关键字搜索周边
 */
class GasClickListener implements View.OnClickListener {

	private final SearchNameView view;

	GasClickListener(SearchNameView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.hideKeyboard();
		view.searchTag = (String) v.getTag(2131428302);
		view.searchKeywords = (String) v.getTag(2131428301);
		view.searchNearby(view.searchKeywords);
	}
}
