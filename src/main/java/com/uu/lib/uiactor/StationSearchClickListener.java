/*
 * Starts the station search on click; the CellSearchBusViewPager context runs action 0 only when
 * the actor is then in state 1.
 */
package com.uu.lib.uiactor;

import android.view.View;

import com.uu.uunavi.uicell.CellSearchBusViewPager;

/**
 * 公交站检索的“搜索”：按输入的站名检索
 */
class StationSearchClickListener implements View.OnClickListener {

	private final SearchBusStationActor actor;

	StationSearchClickListener(SearchBusStationActor actor) {
		this.actor = actor;
	}

	@Override
	public void onClick(View v) {
		actor.startSearch();
		// 检索发出后（状态 1）由公交检索页打开站点列表，结果到了列表自己刷新
		if (actor.state == 1) {
			((CellSearchBusViewPager) actor.context).onActionClick(0);
		}
	}
}
