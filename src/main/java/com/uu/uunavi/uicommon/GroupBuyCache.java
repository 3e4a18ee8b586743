/*
 * Process-wide cache of group-buy categories, the city region and its business areas, all null
 * until first stored. The region and the areas are written together in one synchronized call, so
 * they change as a pair.
 */
package com.uu.uunavi.uicommon;

import com.uu.engine.region.model.RegionInfo;

import java.util.List;

/**
 * 附近团购页取到的团购分类、城市区域与商圈：再打开时先用它们摆出菜单，不等网络
 */
public class GroupBuyCache {

	private static List categories;

	private static RegionInfo regionInfo;

	private static List businessAreas;

	public static synchronized List getCategories() {
		return categories;
	}

	public static synchronized void setCategories(List value) {
		categories = value;
	}

	public static synchronized RegionInfo getRegionInfo() {
		return regionInfo;
	}

	public static synchronized List getBusinessAreas() {
		return businessAreas;
	}

	public static synchronized void setRegions(RegionInfo region, List areas) {
		regionInfo = region;
		businessAreas = areas;
	}
}
