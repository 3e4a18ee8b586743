/*
 * Tap handler that delegates to the actor's openHotelList and passes nothing from the tapped view.
 */
package com.uu.uunavi.uicell.actor;

import android.view.View;

/**
 * 首页周边面板的“订酒店”：打开周边的酒店列表
 */
final class HotelTagClickListener implements View.OnClickListener {

	private final CellSearchArroundActor actor;

	HotelTagClickListener(CellSearchArroundActor actor) {
		this.actor = actor;
	}

	@Override
	public void onClick(View v) {
		actor.openHotelList();
	}
}
