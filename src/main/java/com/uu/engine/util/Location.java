/*
 * Holds latitude and longitude in degrees; the annotated accessors let JSONable map them to the
 * JSON keys lat and lon.
 */
package com.uu.engine.util;

import com.uu.json.JSONable;

/**
 * 服务器给的位置：纬度、经度（度）
 */
public class Location extends JSONable {

	private double lat;

	private double lon;

	@JSONable.JSON(name = "lat")
	public double getLat() {
		return lat;
	}

	@JSONable.JSON(name = "lat")
	public void setLat(double lat) {
		this.lat = lat;
	}

	@JSONable.JSON(name = "lon")
	public double getLon() {
		return lon;
	}

	@JSONable.JSON(name = "lon")
	public void setLon(double lon) {
		this.lon = lon;
	}
}
