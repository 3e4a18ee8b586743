/*
 * Describes one walking leg: the detail points along it, the start and end indexes within the
 * whole path, the road name, the distance and the duration.
 */
package com.uu.uunavi.biz.route.bo;

import java.util.ArrayList;
import java.util.List;

public class WalkLinkInfo {

	private List<BusRouteDetailInfo> details;
	private int startIndex; // 全路径中起点下标
	private int endIndex; // 全路径中终点下标
	private String lineName; //  路名
	private int distance;
	private int duration; //步行用时

	public final int getDistance() {
		return distance;
	}

	public final void setDistance(int value) {
		distance = value;
	}

	public final int getDuration() {
		return duration;
	}

	public final void setDuration(int value) {
		duration = value;
	}

	public final void setStartIndex(int value) {
		startIndex = value;
	}

	public final void setEndIndex(int value) {
		endIndex = value;
	}

	public final void setLineName(String value) {
		lineName = value;
	}

	/**
	 * There is no setter for details. The list is created on first read, and callers fill it by
	 * adding to the returned list.
	 */
	public final List<BusRouteDetailInfo> getDetails() {
		if (details == null){
			details = new ArrayList<BusRouteDetailInfo>();
		}
		return details;
	}
}
