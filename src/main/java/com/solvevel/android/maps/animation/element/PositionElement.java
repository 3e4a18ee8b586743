/*
 * Moves the map center by linear interpolation of latitude and longitude, reading progress from
 * the shared MotionHandler on each update.
 */
package com.solvevel.android.maps.animation.element;

import com.solvevel.android.maps.MapController;
import com.solvevel.android.maps.animation.handler.MotionHandler;
import com.solvevel.android.util.GeoPoint;

/**
 * 地图中心从 start 移到 end
 */
public class PositionElement implements IAnimationElement {
	private GeoPoint start;
	private GeoPoint end;
	private MotionHandler motionHandler;
	private MapController mapController;

	public PositionElement(GeoPoint start, GeoPoint end, MotionHandler motionHandler, MapController mapController) {
		this.start = start;
		this.end = end;
		this.motionHandler = motionHandler;
		this.mapController = mapController;
	}

	public final boolean isRunning() {
		return this.motionHandler.isRunning();
	}

	public final void update() {
		float progress = this.motionHandler.computeProgress();
		// The int cast truncates toward zero: a longitude span of 100 at progress 0.255 moves 25
		// units, and only progress 1 lands exactly on end.
		int deltaX = (int) (progress * (this.end.longitude - this.start.longitude));
		int deltaY = (int) (progress * (this.end.latitude - this.start.latitude));
		this.mapController.setCenter(new GeoPoint(this.start.latitude + deltaY, this.start.longitude + deltaX), false);
	}
}
