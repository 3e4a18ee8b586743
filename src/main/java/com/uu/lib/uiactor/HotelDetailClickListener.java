package com.uu.lib.uiactor;

import android.view.View;

import com.uu.uunavi.uicell.base.CellViewBase;

/**
 * 酒店气泡：看酒店的详情（交给所在地图页面的气泡动作 5）
 */
class HotelDetailClickListener implements View.OnClickListener {

	private final PaopaoActor actor;

	HotelDetailClickListener(PaopaoActor actor) {
		this.actor = actor;
	}

	@Override
	public void onClick(View v) {
		if (actor.context instanceof CellViewBase) {
			((CellViewBase) actor.context).onPopupAction(actor.item, 5);
		}
	}
}
