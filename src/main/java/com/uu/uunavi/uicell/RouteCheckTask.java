/*
 * Runnable that, unless its thread is interrupted, posts CellFU1.onSelectionCleared to the UI
 * thread. The interrupt is checked only once, before posting.
 */
package com.uu.uunavi.uicell;

/**
 * 路况检查线程：在界面线程里按当前的路线状态刷新状态标记
 */
final class RouteCheckTask implements Runnable {

	private final CellFU1 activity;

	RouteCheckTask(CellFU1 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (Thread.currentThread().isInterrupted()) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.onSelectionCleared();
			}
		});
	}
}
