/*
 * Posts one call to the page's showActorWithInfo with the stored orientation and PoiInfo. Neither
 * value is checked or changed on the way.
 */
package com.uu.uunavi.uicell.base;

import com.solvevel.android.search.beans.PoiInfo;

/**
 * 在界面线程上显示第 orientation 个气泡，带上检索结果的电影信息
 */
class ShowPoiRunnable implements Runnable {

	private final CellViewBase activity;

	private final int orientation;

	private final PoiInfo poi;

	ShowPoiRunnable(CellViewBase activity, int orientation, PoiInfo poi) {
		this.activity = activity;
		this.orientation = orientation;
		this.poi = poi;
	}

	@Override
	public void run() {
		activity.showActorWithInfo(orientation, poi);
	}
}
