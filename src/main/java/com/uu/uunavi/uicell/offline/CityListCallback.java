/*
 * Lets the city list tell the page that hosts it that an area download has just started.
 */
package com.uu.uunavi.uicell.offline;

/**
 * 城市列表页开始下载一个区域后通知所在的页面
 */
interface CityListCallback {

	void onDownloadStarted();
}
