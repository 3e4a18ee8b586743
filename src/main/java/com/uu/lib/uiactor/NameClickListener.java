/*
 * Forwards the search tap to the actor's startSearch and does no checks of its own.
 */
package com.uu.lib.uiactor;

import android.view.View;

/**
 * 周边名称检索面板的“搜索”：按输入的名称检索
 */
final class NameClickListener implements View.OnClickListener {

	private final SearchArroundNameActor actor;

	NameClickListener(SearchArroundNameActor actor) {
		this.actor = actor;
	}

	@Override
	public void onClick(View v) {
		actor.startSearch();
	}
}
