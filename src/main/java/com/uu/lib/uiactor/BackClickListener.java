/*
 * One click handler with three roles, chosen by whichever constructor set its single non-null
 * target. For the around actor it goes back. For the name-search view it clears the search and
 * hides the back button. For the name-search actor it searches a hot city category. The checks run
 * in that order.
 */
package com.uu.lib.uiactor;

import android.view.View;

/**
 * 按名称搜索视图结果上的返回按钮：清掉这次搜索，回到历史与分类栏；
 * 名称检索面板的城市热门分类：按这个分类（格子的 tag 为它的序号）检索；
 * 周边页输入栏的返回：收起输入，回到分类
 */
class BackClickListener implements View.OnClickListener {

	private final SearchNameView view;

	private final SearchNameActor actor;

	private final SearchArroundActor arroundActor;

	BackClickListener(SearchNameView view) {
		this.view = view;
		this.actor = null;
		this.arroundActor = null;
	}

	BackClickListener(SearchNameActor actor) {
		this.view = null;
		this.actor = actor;
		this.arroundActor = null;
	}

	BackClickListener(SearchArroundActor arroundActor) {
		this.view = null;
		this.actor = null;
		this.arroundActor = arroundActor;
	}

	@Override
	public void onClick(View v) {
		if (arroundActor != null) {
			arroundActor.handleBackPressed();
			return;
		}
		if (view != null) {
			view.clearSearch();
			view.backButton.setVisibility(View.GONE);
			return;
		}
		// The cell's tag under this key holds the category position. Tags that are not Integer,
		// and positions not below cityTags' size, do nothing.
		Object index = v.getTag(2131428300);
		if (index instanceof Integer && (Integer) index < actor.cityTags.size()) {
			actor.hideKeyboard();
			// 分类检索，同加油站、停车场的快捷检索：有结果打开结果页，本市没有时转到其他城市
			actor.searchMode = actor.modeOtherCity;
			actor.dispatchSearch(actor.cityTags.get((Integer) index));
		}
	}
}
