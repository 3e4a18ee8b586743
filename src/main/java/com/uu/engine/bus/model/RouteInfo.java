/*
 * Read-only adapter over one SDK line record; each getter forwards to it under the name the pages
 * use.
 */
package com.uu.engine.bus.model;

import com.solvevel.android.search.beans.SBusRouteBaseInfo;

/**
 * 检索到的一条公交线路
 */
public class RouteInfo {

	private final SBusRouteBaseInfo line;

	/**
	 * line must not be null, because every getter dereferences it.
	 */
	public RouteInfo(SBusRouteBaseInfo line) {
		this.line = line;
	}

	public String getRouteName() {
		return line.getLineName();
	}

	public String getStartTime() {
		return line.getStartTime();
	}

	public String getEndTime() {
		return line.getEndTime();
	}

	/** 发车间隔（分钟），0 为不定 */
	public int getIntervalTime() {
		return line.getInterval();
	}

	public int getAllStations() {
		return line.getStationCount();
	}

	/** 是否可刷卡 */
	public int getCardEnable() {
		return line.getCardFlag();
	}

	/** 全程票价（分） */
	public int getFullPrice() {
		return line.getFullPrice();
	}

	/** 线路长度（米） */
	public int getAllLength() {
		return line.getLength();
	}

	/** 检索日志记下的线路：线路编号与名称 */
	public String getLogInfo() {
		return line.getGuid() + ":" + line.getLineName();
	}
}
