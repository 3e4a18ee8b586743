/*
 * Marks the route state as checked before redrawing. It then restores the page's route overlay and
 * refreshes the map so the route shows.
 */
package com.uu.uunavi.uicell.base;

import com.uu.uunavi.uicommon.RouteStateStore;

/**
 * 路线状态还没检查过时：记为已检查，把当前路线页的路线重新画到地图上
 */
class RouteStateRunnable implements Runnable {

	private final CellViewBase activity;

	RouteStateRunnable(CellViewBase activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		RouteStateStore.setChecked(true);
		activity.restoreRouteOverlay();
		activity.refreshMap();
	}
}
