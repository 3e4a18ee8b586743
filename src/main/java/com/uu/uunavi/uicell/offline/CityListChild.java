package com.uu.uunavi.uicell.offline;

import com.solvevel.android.maps.offline.OfflineAreaInfo;

/**
 * 城市列表一组里的一行：一个城市（或“全部城市”）和它的下载状态（0 未下载，1 下载中，2 已下载，3 有更新）
 */
class CityListChild {
	OfflineAreaInfo info;
	int kind;
}
