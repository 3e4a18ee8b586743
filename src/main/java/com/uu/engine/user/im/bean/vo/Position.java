/*
 * Carries latitude, longitude, an origin code and a distance, and serves as the base for Picture
 * and Text.
 */
package com.uu.engine.user.im.bean.vo;

import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

public class Position extends JSONable {

	/**
	 * Eight source codes, numbered 0 to 7.
	 */
	public static final int CHATSOURCE_SEARCH = 0;
	public static final int CHATSOURCE_AROUND = 1;
	public static final int CHATSOURCE_ASKLIFE = 2;
	public static final int CHATSOURCE_MOOD = 3;
	public static final int CHATSOURCE_GROUP_MEMBER = 4;
	public static final int CHATSOURCE_CARD = 5;
	public static final int CHATSOURCE_MONMENT = 6;
	public static final int CHATSOURCE_BALLOON = 7;

	/**
	 * Both coordinates start at -1 and keep it until a non-zero value is set.
	 */
	private double lat = -1;// double
	private double lon = -1;// double
	private int origin;
	private int distance;

	/**
	 * Distance is flagged isServerVisible = false, unlike the other three properties.
	 */
	@JSON(name = "distance", isServerVisible = false)
	public int getDistance() {
		return distance;
	}

	@JSON(name = "lat")
	public double getLat() {
		return lat;
	}

	@JSON(name = "lon")
	public double getLon() {
		return lon;
	}

	@JSON(name = "origin")
	public int getOrigin() {
		return origin;
	}

	@JSON(name = "distance", isServerVisible = false)
	public void setDistance(int distance) {
		this.distance = distance;
	}

	@JSON(name = "lat")
	public void setLat(double lat) {
		// A zero argument is ignored: setLat(0) on a new object leaves lat at -1, and on a set one
		// keeps the earlier value.
		if (lat != 0) {
			this.lat = lat;
		}
	}

	@JSON(name = "lon")
	public void setLon(double lon) {
		if (lon != 0) {
			this.lon = lon;
		}
	}

	@JSON(name = "origin")
	public void setOrigin(int origin) {
		this.origin = origin;
	}
}
