/*
 * Wraps one activity's clearMapViewData as a Runnable; each run makes one call to it.
 */
package com.uu.uunavi.uicommon;

/**
 * 在后台线程里清除地图上的数据
 */
public class ClearMapViewTask implements Runnable {

	private final UIActivity activity;

	public ClearMapViewTask(UIActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.clearMapViewData();
	}
}
