/*
 * Holds one link's point array, stored and returned as the same reference.
 */
package com.uu.guide.server.bean;

import com.uu.common.geometry.bean.GeoPoint;

public class BroadenMapLink {
	private GeoPoint[] points;

	public final GeoPoint[] getPoints() {
		return points;
	}

	public final void setPoints(GeoPoint[] points) {
		this.points = points;
	}

}
