/*
 * Synchronized holder for the navigation page's waypoint list, kept by reference and null until
 * set.
 */
package com.uu.uunavi.uicommon;

import java.util.List;

/**
 * 导航页面的途经点列表，页面重建时取回
 */
public class PoiListCache {

	private static List list;

	public static synchronized List getList() {
		return list;
	}

	public static synchronized void setList(List value) {
		list = value;
	}
}
