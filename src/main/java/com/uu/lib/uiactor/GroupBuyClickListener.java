/*
 * Click handler that only asks the actor to load the current city; the page is opened later from
 * the data callback, not from here.
 */
package com.uu.lib.uiactor;

import android.view.View;

/**
 * 周边页的“团购”：先取所在城市的团购数据（由 {@link CityGroupBuyListener} 打开团购页）
 */
final class GroupBuyClickListener implements View.OnClickListener {

	private final SearchArroundActor actor;

	GroupBuyClickListener(SearchArroundActor actor) {
		this.actor = actor;
	}

	@Override
	public void onClick(View v) {
		actor.loadCurrentCity();
	}
}
