/*
 * Summary of one planned driving route: a name, display strings for distance, time and toll, the
 * matching numbers, the bounding rectangle and point sets grouped by scale. The text and the
 * numbers are set separately, so nothing here keeps them consistent. The route name has a setter
 * but no getter in this class.
 */
package com.uu.guide.server.bean;

import com.uu.common.geometry.bean.GeoRect;

public class DrivingRouteAllRouteInfo {
	private String routeName;
	private String distanceText;
	private String timeText;
	private String tollText;
	private int distance;
	private int duration;
	private int tollCost;
	private GeoRect bounds;
	/**
	 * Each entry pairs a scale with its point array, and the array given to the setter is stored
	 * as is.
	 */
	private DrivingRouteHighScalePos[] highScalePositions;

	public final void setRouteName(String routeName) {
		this.routeName = routeName;
	}

	public final String getDistanceText() {
		return distanceText;
	}

	public final void setDistanceText(String distanceText) {
		this.distanceText = distanceText;
	}

	public final String getTimeText() {
		return timeText;
	}

	public final void setTimeText(String timeText) {
		this.timeText = timeText;
	}

	public final String getTollText() {
		return tollText;
	}

	public final void setTollText(String tollText) {
		this.tollText = tollText;
	}

	public final int getDistance() {
		return distance;
	}

	public final void setDistance(int distance) {
		this.distance = distance;
	}

	public final int getDuration() {
		return duration;
	}

	public final void setDuration(int duration) {
		this.duration = duration;
	}

	public final int getTollCost() {
		return tollCost;
	}

	public final void setTollCost(int tollCost) {
		this.tollCost = tollCost;
	}

	public final GeoRect getBounds() {
		return bounds;
	}

	public final void setBounds(GeoRect bounds) {
		this.bounds = bounds;
	}

	public final DrivingRouteHighScalePos[] getHighScalePositions() {
		return highScalePositions;
	}

	public final void setHighScalePositions(
			DrivingRouteHighScalePos[] highScalePositions) {
		this.highScalePositions = highScalePositions;
	}
}
