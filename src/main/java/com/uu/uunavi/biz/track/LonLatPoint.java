/*
 * Gson model of a point read from the JSON keys "lon" and "lat", with getters only.
 */
package com.uu.uunavi.biz.track;

import com.google.gson.annotations.SerializedName;

public class LonLatPoint {
	@SerializedName("lon")
	private double longitude;
	@SerializedName("lat")
	private double latitude;

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}
	
}
