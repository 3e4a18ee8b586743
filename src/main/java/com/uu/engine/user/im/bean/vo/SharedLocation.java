/*
 * One shared location report: a time, a numeric uucode, an accuracy and a coordinate pair under
 * the keys "lat" and "lon".
 */
package com.uu.engine.user.im.bean.vo;

import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

public class SharedLocation extends JSONable {

	double time;
	long uucode;
	int accuracy;
	double latitude;
	/**
	 * Unlike Position, these setters store zero as given.
	 */
	double longitude;

	@JSON(name = "accuracy")
	public int getAccuracy() {
		return accuracy;
	}

	@JSON(name = "lat")
	public double getLatitude() {
		return latitude;
	}

	@JSON(name = "lon")
	public double getLongitude() {
		return longitude;
	}

	@JSON(name = "time")
	public double getTime() {
		return time;
	}

	/**
	 * Only the setter is annotated for uucode, so this getter has no JSON name.
	 */
	public long getUucode() {
		return uucode;
	}

	@JSON(name = "accuracy")
	public void setAccuracy(int accuracy) {
		this.accuracy = accuracy;
	}

	@JSON(name = "lat")
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	@JSON(name = "lon")
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	@JSON(name = "time")
	public void setTime(double time) {
		this.time = time;
	}

	@JSON(name = "uucode")
	public void setUucode(long uucode) {
		this.uucode = uucode;
	}
}
