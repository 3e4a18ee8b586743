/*
 * Forwards a tap on the hotel button to the nearby page's openHotelList, which does all of the
 * work.
 */
package com.uu.lib.uiactor;

import android.view.View;

/**
 * 周边页的“订酒店”：打开周边的酒店列表
 */
final class HotelClickListener implements View.OnClickListener {

	private final SearchArroundActor actor;

	HotelClickListener(SearchArroundActor actor) {
		this.actor = actor;
	}

	@Override
	public void onClick(View v) {
		actor.openHotelList();
	}
}
