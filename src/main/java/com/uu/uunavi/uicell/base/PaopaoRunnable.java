/*
 * Posts the display of one bubble's item on the map, using false as the second argument. It does
 * nothing when either the actor's item or the page's map view is null.
 */
package com.uu.uunavi.uicell.base;

import com.uu.lib.uiactor.PaopaoActor;

/**
 * 在界面线程上把一个气泡的内容显示到地图上
 */
class PaopaoRunnable implements Runnable {

	private final CellViewBase activity;

	private final PaopaoActor actor;

	PaopaoRunnable(CellViewBase activity, PaopaoActor actor) {
		this.activity = activity;
		this.actor = actor;
	}

	@Override
	public void run() {
		// initViews 先建气泡后取地图：那时还没有地图，页面取到地图后自己显示选中的气泡
		if (actor.item != null && activity.mapView != null) {
			activity.showPoi(actor.item, false);
		}
	}
}
