/*
 * Runnable that calls refreshMap on the held CellViewBase page each time it is run.
 */
package com.uu.uunavi.uicell.base;

/**
 * 地图数据清掉后，在界面线程上重画地图
 */
class ClearMapRunnable implements Runnable {

	private final CellViewBase activity;

	ClearMapRunnable(CellViewBase activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshMap();
	}
}
