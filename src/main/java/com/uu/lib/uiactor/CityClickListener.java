/*
 * Click handler that hides the keyboard, takes the trimmed input as both the view's search tag and
 * keywords, and runs a nearby search with it.
 */
package com.uu.lib.uiactor;

import android.view.View;

/**
 * 分类栏的城市按钮：在所选城市（或当前位置）周边搜索输入的文字
 */
class CityClickListener implements View.OnClickListener {

	private final SearchNameView view;

	CityClickListener(SearchNameView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.hideKeyboard();
		String text = view.searchEdit.getText().toString().trim();
		view.searchTag = text;
		view.searchKeywords = text;
		view.searchNearby(text);
	}
}
