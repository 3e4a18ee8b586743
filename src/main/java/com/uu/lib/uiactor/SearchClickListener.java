/*
 * Starts a search on click for either a SearchNameView or a SearchBusRouteActor, whichever the
 * constructor received.
 */
package com.uu.lib.uiactor;

import android.view.View;

import com.uu.uunavi.uicell.CellSearchBusViewPager;

/**
 * 点了“搜索”：收起键盘，按输入的文字搜索（公交线路检索栏：按输入的线路名检索）
 */
class SearchClickListener implements View.OnClickListener {

	private final SearchNameView view;

	private final SearchBusRouteActor routeActor;

	SearchClickListener(SearchNameView view) {
		this.view = view;
		this.routeActor = null;
	}

	SearchClickListener(SearchBusRouteActor routeActor) {
		this.view = null;
		this.routeActor = routeActor;
	}

	@Override
	public void onClick(View v) {
		if (routeActor != null) {
			// The page's action 0 runs only when startSearch leaves the actor in state 1. The
			// context must be a CellSearchBusViewPager for the cast to work.
			routeActor.startSearch();
			// 检索发出后（状态 1）由公交检索页打开线路列表
			if (routeActor.state == 1) {
				((CellSearchBusViewPager) routeActor.context).onActionClick(0);
			}
			return;
		}
		// The keyboard is hidden before the edit text is searched.
		view.hideKeyboard();
		view.searchEditText();
	}
}
