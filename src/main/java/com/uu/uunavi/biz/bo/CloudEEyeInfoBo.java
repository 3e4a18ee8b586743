/*
 * Plain data holder for one eye item returned from the cloud: title, summary, type, location,
 * status, heading and distance. Each field is read and written through a getter and setter with no
 * checks.
 */
package com.uu.uunavi.biz.bo;

import com.uu.common.geometry.bean.GeoPoint;

public class CloudEEyeInfoBo {
	private String title;
	private String summary;
	private int type;
		
	/**
	 * Starts as null, and the setter stores whatever reference it is given.
	 */
	private GeoPoint location;
	private int status;
	private float heading;
	private double distance;
	
	public final String getTitle() {
		return title;
	}
	public final void setTitle(String title) {
		this.title = title;
	}
	public final String getSummary() {
		return summary;
	}
	public final void setSummary(String summary) {
		this.summary = summary;
	}
	public final int getType() {
		return type;
	}
	public final void setType(int type) {
		this.type = type;
	}
	public final GeoPoint getLocation() {
		return location;
	}
	public final void setLocation(GeoPoint location) {
		this.location = location;
	}
	public final int getStatus() {
		return status;
	}
	public final void setStatus(int status) {
		this.status = status;
	}
	public final float getHeading() {
		return heading;
	}
	public final void setHeading(float heading) {
		this.heading = heading;
	}
	public final double getDistance() {
		return distance;
	}
	public final void setDistance(double distance) {
		this.distance = distance;
	}
	
	
}
