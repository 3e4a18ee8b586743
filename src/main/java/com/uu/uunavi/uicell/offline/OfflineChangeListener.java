/*
 * Reacts to engine offline-data changes by refreshing the download list and, only while tab 1 (the
 * city list) is current, restarting the city list load.
 */
package com.uu.uunavi.uicell.offline;

import com.uu.engine.offline.EngineListener;

/**
 * 离线下载有变化时，在界面线程刷新下载列表（城市列表在显示时重新读取）
 */
class OfflineChangeListener implements EngineListener {
	final CellMapOfflineViewPager activity;

	OfflineChangeListener(CellMapOfflineViewPager activity) {
		this.activity = activity;
	}

	@Override
	public void onOfflineChanged() {
		activity.downloadActor.refresh();
		if (activity.currentTab == 1) {
			activity.cityListActor.startLoadThread();
		}
	}
}
