/*
 * Saved track that cannot change after construction; time and distance are doubles, so fractions
 * of a second and of a metre are kept.
 */
package com.uu.model;

/**
 * 一条收藏的轨迹：名称、记录时间（秒）与里程（米）
 */
public class TrackRecord {

	private String name;

	/**
	 * Unlike Track's millisecond longs, this time is in seconds and stored as a double.
	 */
	private double time;

	private double distance;

	public TrackRecord() {
	}

	public TrackRecord(String name, double time, double distance) {
		this.name = name;
		this.time = time;
		this.distance = distance;
	}

	public String getName() {
		return name;
	}

	/** 记录时间（秒） */
	public double getTime() {
		return time;
	}

	public double getDistance() {
		return distance;
	}
}
