/*
 * Runnable that has the chat map page refresh its map layers and then request a render so the
 * rebuilt layers are drawn.
 */
package com.uu.uunavi.uicell.im.base;

/**
 * 地图数据清掉后，在界面线程上重建图层并重画
 */
class RebuildMapLayersRunnable implements Runnable {

	private final CellIMMapBase activity;

	RebuildMapLayersRunnable(CellIMMapBase activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshMapLayers();
		activity.requestMapRender();
	}
}
