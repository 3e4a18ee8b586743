/*
 * Hotel search listener whose only work is posting the actor's dismissLoading to its Activity's UI
 * thread; the status it receives is not examined.
 */
package com.uu.uunavi.uicell.actor;

import android.app.Activity;
import com.uu.engine.user.hotel.HotelListener;

/**
 * 首页周边面板登记的酒店检索回调：检索结束后（界面线程）收起等待框
 */
final class HotelSearchListener implements HotelListener {

	private final CellSearchArroundActor actor;

	HotelSearchListener(CellSearchArroundActor actor) {
		this.actor = actor;
	}

	@Override
	public void onSearchFinished(int status) {
		((Activity) actor.context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				actor.dismissLoading();
			}
		});
	}
}
