/*
 * Holds a history destination; the name cannot change after construction, while time is public and
 * can be written.
 */
package com.uu.model;

/**
 * 一条历史目的地：名称与收藏时间（毫秒）
 */
public class BusStationBean {

	private String name;

	/** 收藏时间（毫秒） */
	public long time;

	public BusStationBean() {
	}

	public BusStationBean(String name, long time) {
		this.name = name;
		this.time = time;
	}

	public String getName() {
		return name;
	}
}
