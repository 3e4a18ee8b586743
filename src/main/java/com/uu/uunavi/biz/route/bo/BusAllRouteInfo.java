/*
 * Holds the summary of one bus route: its bounds, name, bus and walk times, transfer count and
 * short summary text. Values come in through setters. getTotalTime derives the total from the two
 * stored times, and clone builds a fresh instance field by field.
 */
package com.uu.uunavi.biz.route.bo;

import com.uu.common.geometry.bean.GeoRect;

/**
 * 结果数据结构.
 * 包含总体路线信息
 */
public class BusAllRouteInfo {

	private GeoRect bounds; // 矩形数据
	private String routeName; // 公交信息
	private int busTime; //公交用车时间
	private int walkTime; // 步行总时间
	private int transferCount; // 换乘次数
	private String routeSummary; // 简短路线信息

	@Override
	public Object clone() throws CloneNotSupportedException {
		BusAllRouteInfo cloneObject = new BusAllRouteInfo();
		cloneObject.transferCount = transferCount;
		cloneObject.busTime = busTime;
		cloneObject.walkTime = walkTime;
		// Non-null name and summary strings are copied into new instances, so the clone shares no
		// string objects with this one.
		cloneObject.routeName = routeName == null ? null : new String(routeName);
		cloneObject.routeSummary = routeSummary == null ? null : new String(routeSummary);

		return cloneObject;
	}

	public final void setBounds(GeoRect bounds) {
		this.bounds = bounds;
	}

	public final GeoRect getBounds() {
		return bounds;
	}

	/**
	 * A null name is replaced by an empty string and stored, so this never returns null and later
	 * calls return that same instance.
	 */
	public final String getRouteName() {
		if (routeName == null) {
			routeName = new String();
		}
		return routeName;
	}

	public final void setRouteName(String routeName) {
		this.routeName = routeName;
	}

	public final int getBusTime() {
		return busTime;
	}

	public final void setBusTime(int busTime) {
		this.busTime = busTime;
	}

	public final int getTransferCount() {
		return transferCount;
	}

	public final void setTransferCount(int transferCount) {
		this.transferCount = transferCount;
	}

	public final void setWalkTime(int value) {
		walkTime = value;
	}

	/**
	 * 返回总时间
	 * 
	 * @return 总时间
	 */
	public final int getTotalTime() {
		// Sum of the two stored times: walkTime 300 and busTime 1200 give 1500, and no other field
		// takes part.
		return walkTime + busTime;
	}

	public final void setRouteSummary(String routeSummary) {
		this.routeSummary = routeSummary;
	}
}
