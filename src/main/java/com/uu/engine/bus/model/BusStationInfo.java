package com.uu.engine.bus.model;

/**
 * 检索到的一个公交站：站名与经过的线路（作地址显示）
 */
public class BusStationInfo {

	private final String stationName;

	private final String stationAddress;

	public BusStationInfo(String stationName, String stationAddress) {
		this.stationName = stationName;
		this.stationAddress = stationAddress;
	}

	public String getStationName() {
		return stationName;
	}

	public String getStationAddress() {
		return stationAddress;
	}
}
