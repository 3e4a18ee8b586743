package com.uu.lib.uiactor;

import android.view.View;

/**
 * 按名称搜索视图结果上的返回按钮：清掉这次搜索，回到历史与分类栏；
 * 名称检索面板的城市热门分类：按这个分类（格子的 tag 为它的序号）检索
 */
class BackClickListener implements View.OnClickListener {

	private final SearchNameView view;

	private final SearchNameActor actor;

	BackClickListener(SearchNameView view) {
		this.view = view;
		this.actor = null;
	}

	BackClickListener(SearchNameActor actor) {
		this.view = null;
		this.actor = actor;
	}

	@Override
	public void onClick(View v) {
		if (view != null) {
			view.clearSearch();
			view.backButton.setVisibility(View.GONE);
			return;
		}
		Object index = v.getTag(2131428300);
		if (index instanceof Integer && (Integer) index < actor.cityTags.size()) {
			actor.hideKeyboard();
			actor.dispatchSearch(actor.cityTags.get((Integer) index));
		}
	}
}
