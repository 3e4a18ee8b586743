/*
 * Describes one leg of a bus route: its distance, duration, start and end names and ids, line code
 * and type, and the stations it passes. It is filled through setters, and its string and list
 * getters never return null.
 */
package com.uu.uunavi.biz.route.bo;

import java.util.ArrayList;
import java.util.List;

public class BusLinkInfo {

	private int distance; // 距离
	private int duration;
	private String startName; // 名称
	private String endName;
	private String startId;
	private String endId;
	private int lineCode; // 公交线路code
	private int lineType; // 公交线路类型
	private List<BusStation> stations; // 经过的所有站点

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

	/**
	 * A null start name, start id or end id is replaced on first read by an empty string that
	 * stays stored.
	 */
	public final String getStartName() {
		if (startName == null) {
			startName = new String();
		}
		return startName;
	}

	public final void setStartName(String value) {
		startName = value;
	}

	public final void setEndName(String value) {
		endName = value;
	}

	/**
	 * Creates and stores an empty list when none is set. The returned list is the object's own, so
	 * adding to it changes this leg's stations.
	 */
	public final List<BusStation> getStations() {
		if (stations == null){
			stations = new ArrayList<BusStation>();
		}
		return stations;
	}

	public final void setStations(List<BusStation> stations) {
		this.stations = stations;
	}

	public final String getStartId() {
		if (startId == null) {
			startId = new String();
		}
		return startId;
	}

	public final void setStartId(String value) {
		startId = value;
	}

	public final String getEndId() {
		if (endId == null) {
			endId = new String();
		}
		return endId;
	}

	public final void setEndId(String value) {
		endId = value;
	}

	public final int getLineCode() {
		return lineCode;
	}

	public final void setLineCode(int value) {
		lineCode = value;
	}

	public final int getLineType() {
		return lineType;
	}

	public final void setLineType(int value) {
		lineType = value;
	}

}
