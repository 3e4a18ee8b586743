/*
 * Keeps the planned route's start and end places under the class lock. The destination accessors
 * read and write the same field as the end accessors, so setting either one changes both views.
 */
package com.uu.uunavi.uicommon;

import com.uu.model.PlaceInfo;

/**
 * 路线规划的起点与终点（终点也是到达后记入历史的目的地）
 */
public class RouteHistory {

	private static PlaceInfo start;

	private static PlaceInfo end;

	public static synchronized PlaceInfo getStart() {
		return start;
	}

	public static synchronized void setStart(PlaceInfo place) {
		start = place;
	}

	public static synchronized PlaceInfo getEnd() {
		return end;
	}

	public static synchronized void setEnd(PlaceInfo place) {
		end = place;
	}

	public static synchronized PlaceInfo getDestination() {
		return end;
	}

	public static synchronized void setDestination(PlaceInfo place) {
		end = place;
	}

	/**
	 * Both ends become null under a single lock, so no reader sees one end cleared and the other
	 * still set.
	 */
	public static synchronized void clear() {
		start = null;
		end = null;
	}
}
