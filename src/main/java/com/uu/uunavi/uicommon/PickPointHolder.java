/*
 * Synchronized holder for one selected pick point, null until set. The three getters and two
 * setters all use the same field, so any of them can be mixed.
 */
package com.uu.uunavi.uicommon;

import com.uu.lib.map.point.MapPickPoint;

/**
 * 当前选中的点：选点、详情、收藏电子眼等页面之间传递
 */
public class PickPointHolder {

	private static MapPickPoint point;

	public static synchronized MapPickPoint get() {
		return point;
	}

	public static synchronized MapPickPoint getCurrent() {
		return point;
	}

	public static synchronized MapPickPoint getPickPoint() {
		return point;
	}

	public static synchronized void set(MapPickPoint value) {
		point = value;
	}

	public static synchronized void setPickPoint(MapPickPoint value) {
		point = value;
	}

}
