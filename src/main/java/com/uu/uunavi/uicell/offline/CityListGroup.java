/*
 * Mutable holder for one expandable group. Its children list holds the CityListChild rows that the
 * adapter casts and reads.
 */
package com.uu.uunavi.uicell.offline;

import com.solvevel.android.maps.offline.OfflineAreaInfo;

import java.util.ArrayList;

/**
 * 城市列表的一组：一个区域（省或直辖市）、它的城市（CityListChild）、下载状态和是否展开
 */
class CityListGroup {
	OfflineAreaInfo area;
	ArrayList children;
	int status;
	boolean expanded;
}
