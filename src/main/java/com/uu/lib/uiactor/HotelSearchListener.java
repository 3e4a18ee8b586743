/*
 * Handles the end of a hotel search by ignoring the status and hopping to the UI thread, where it
 * only closes the actor's loading dialog.
 */
package com.uu.lib.uiactor;

import com.uu.engine.user.hotel.HotelListener;

/**
 * 周边页的酒店检索做完（在请求的线程里）：到界面线程收起等待框
 */
final class HotelSearchListener implements HotelListener {

	private final SearchArroundActor actor;

	HotelSearchListener(SearchArroundActor actor) {
		this.actor = actor;
	}

	@Override
	public void onSearchFinished(int status) {
		actor.viewPager.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				actor.dismissLoadingDialog();
			}
		});
	}
}
