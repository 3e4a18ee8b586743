/*
 * Immutable station record built by BusEngine.parseStations: the address holds the names of the
 * station's lines joined with '、', and location is in 1/2560-second units. getName and getAddress
 * return the same fields as the longer getters.
 */
package com.uu.engine.bus.model;

import com.solvevel.android.util.GeoPoint;

/**
 * 检索到的一个公交站：站名、经过的线路（作地址显示）与位置
 */
public class BusStationInfo {

	private final String stationName;

	private final String stationAddress;

	private final GeoPoint location;

	public BusStationInfo(String stationName, String stationAddress, GeoPoint location) {
		this.stationName = stationName;
		this.stationAddress = stationAddress;
		this.location = location;
	}

	public String getStationName() {
		return stationName;
	}

	public String getName() {
		return stationName;
	}

	public String getStationAddress() {
		return stationAddress;
	}

	public String getAddress() {
		return stationAddress;
	}

	public GeoPoint getLocation() {
		return location;
	}
}
