/*
 * Pairs a scale value with a point array. The scale can only be set, since only the points have a
 * getter.
 */
package com.uu.guide.server.bean;

import com.uu.common.geometry.bean.GeoPoint;

public class DrivingRouteHighScalePos {
	private int scale;
	private GeoPoint[] points;

	public final void setScale(int scale) {
		this.scale = scale;
	}

	public final GeoPoint[] getPoints() {
		return points;
	}

	public final void setPoints(GeoPoint[] points) {
		this.points = points;
	}
}
