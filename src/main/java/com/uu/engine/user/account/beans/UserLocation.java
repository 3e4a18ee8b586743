/*
 * Holds one location report with accuracy, latitude, longitude and time, each under a JSON name
 * equal to its field name.
 */
package com.uu.engine.user.account.beans;

import com.uu.json.JSONable;

/**
 * 用户位置信息
 */
public class UserLocation extends JSONable {

	private int accuracy;
	/**
	 * 用户上传的纬度
	 */
	private double lat;
	/**
	 * 用户上传的经度
	 */
	private double lon;
	/**
	 * Stored as a double, not a long, for both reading and writing.
	 */
	private double time;

	@JSONable.JSON(name = "accuracy")
	public int getAccuracy() {
		return accuracy;
	}

	@JSONable.JSON(name = "lat")
	public double getLat() {
		return lat;
	}

	@JSONable.JSON(name = "lon")
	public double getLon() {
		return lon;
	}

	@JSONable.JSON(name = "time")
	public double getTime() {
		return time;
	}

	@JSONable.JSON(name = "accuracy")
	public void setAccuracy(int accuracy) {
		this.accuracy = accuracy;
	}

	@JSONable.JSON(name = "lat")
	public void setLat(double lat) {
		this.lat = lat;
	}

	@JSONable.JSON(name = "lon")
	public void setLon(double lon) {
		this.lon = lon;
	}

	@JSONable.JSON(name = "time")
	public void setTime(double time) {
		this.time = time;
	}
}
