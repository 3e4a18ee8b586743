/*
 * Track record that cannot change after construction; the no-argument constructor leaves name null
 * and both times at 0, and nothing checks that the end time follows the start time.
 */
package com.uu.model;

/**
 * 我的一条轨迹：名称与起止时间（毫秒）
 */
public class Track {

	private String name;

	private long startTime;

	private long endTime;

	public Track() {
	}

	public Track(String name, long startTime, long endTime) {
		this.name = name;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public String getName() {
		return name;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}
}
