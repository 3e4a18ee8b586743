/*
 * Runnable that marks the route tip as shown, has the map page add its route layers, and then asks
 * for a redraw so the new layers appear.
 */
package com.uu.uunavi.uicell.im.base;

import com.uu.uunavi.uicommon.RouteStateStore;

/**
 * 路线还没在这个地图上画过时：记为已画，画出当前路线页的路线
 */
class DrawRouteRunnable implements Runnable {

	private final CellIMMapBase activity;

	DrawRouteRunnable(CellIMMapBase activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		RouteStateStore.setTipShown(true);
		activity.drawRouteLayers();
		activity.requestMapRender();
	}
}
