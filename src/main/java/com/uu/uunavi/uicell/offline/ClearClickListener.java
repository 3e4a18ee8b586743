/*
 * Hides the soft keyboard, then runs the search with an empty query.
 */
package com.uu.uunavi.uicell.offline;

import android.view.View;

/**
 * 点当前城市那一行：收起搜索结果，回到城市列表
 */
class ClearClickListener implements View.OnClickListener {
	final MapOfflineCityListActor actor;

	ClearClickListener(MapOfflineCityListActor actor) {
		this.actor = actor;
	}

	@Override
	public void onClick(View v) {
		actor.hideSoftInput();
		actor.onSearch("");
	}
}
