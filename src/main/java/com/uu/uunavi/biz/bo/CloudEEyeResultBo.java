/*
 * Cloud result for eye data that adds count, rank, zoom, bearing and location to the inherited id,
 * name and tag. Its public constructor is what the CloudDataResultBo factory calls.
 */
package com.uu.uunavi.biz.bo;

import com.uu.common.geometry.bean.GeoPoint;

public class CloudEEyeResultBo extends CloudDataResultBo {

	private int count;
	private int rank;
	private float zoom;
	private double bearing;
	/**
	 * Stays null until setLocation is called.
	 */
	private GeoPoint location;
	
	public CloudEEyeResultBo() {}

	public final int getCount() {
		return count;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final int getRank() {
		return rank;
	}

	public final void setRank(int rank) {
		this.rank = rank;
	}

	public final float getZoom() {
		return zoom;
	}

	public final void setZoom(float zoom) {
		this.zoom = zoom;
	}

	public final double getBearing() {
		return bearing;
	}

	public final void setBearing(double bearing) {
		this.bearing = bearing;
	}

	public final GeoPoint getLocation() {
		return location;
	}

	public final void setLocation(GeoPoint location) {
		this.location = location;
	}
		
}
