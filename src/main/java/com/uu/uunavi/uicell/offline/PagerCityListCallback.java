/*
 * After a download starts from the city list, switches to page 0, the download list, and refreshes
 * it.
 */
package com.uu.uunavi.uicell.offline;

/**
 * 城市列表里开始下载后，离线地图页切到下载列表
 */
class PagerCityListCallback implements CityListCallback {
	final CellMapOfflineViewPager activity;

	PagerCityListCallback(CellMapOfflineViewPager activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStarted() {
		activity.selectTab(0);
		activity.downloadActor.refresh();
	}
}
