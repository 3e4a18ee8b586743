/*
 * Holds three indexes for one ordered entry of a bus route: the order position, a link index and a
 * station index, each set and read directly.
 */
package com.uu.uunavi.biz.route.bo;

public class BusRouteOrderInfo {

	private int orderIndex; //站点顺序
	private int linkIndex; //线路id
	private int stationIndex; //站点id

	public final int getOrderIndex() {
		return orderIndex;
	}

	public final void setOrderIndex(int value) {
		orderIndex = value;
	}

	public final int getLinkIndex() {
		return linkIndex;
	}

	public final void setLinkIndex(int value) {
		linkIndex = value;
	}

	public final int getStationIndex() {
		return stationIndex;
	}

	public final void setStationIndex(int value) {
		stationIndex = value;
	}
}
