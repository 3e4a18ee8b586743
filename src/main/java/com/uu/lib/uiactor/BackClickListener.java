package com.uu.lib.uiactor;

import android.view.View;

/**
 * 结果上的返回按钮：清掉这次搜索，回到历史与分类栏
 */
class BackClickListener implements View.OnClickListener {

	private final SearchNameView view;

	BackClickListener(SearchNameView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.clearSearch();
		view.backButton.setVisibility(View.GONE);
	}
}
