/*
 * Pans the map center from one point to another by handing out one PositionElement on the first
 * nextElement call and null on every later call.
 */
package com.solvevel.android.maps.animation;

import com.solvevel.android.maps.MapController;
import com.solvevel.android.maps.animation.element.IAnimationElement;
import com.solvevel.android.maps.animation.element.PositionElement;
import com.solvevel.android.maps.animation.handler.MotionHandler;
import com.solvevel.android.util.GeoPoint;

/**
 * 移动地图中心，只产生一个 PositionElement
 */
public class MoveAnimation extends AbstractAnimation {
	private GeoPoint start;
	private GeoPoint end;
	private MotionHandler handler;
	private PositionElement element;
	private MapController mapController;

	public MoveAnimation(GeoPoint start, GeoPoint end, MotionHandler handler, MapController mapController) {
		this.start = start;
		this.end = end;
		this.handler = handler;
		this.mapController = mapController;
	}

	public final boolean isFinished() {
		// Becomes true once the element is handed out; the element itself reports whether it is
		// still running.
		return element != null;
	}

	public final IAnimationElement nextElement() {
		if (element == null) {
			element = new PositionElement(start, end, handler, mapController);
			// Starting the handler here makes time zero the hand-out moment, so the first update
			// computes progress near 0.
			handler.start();
			return element;
		}
		return null;
	}
}
