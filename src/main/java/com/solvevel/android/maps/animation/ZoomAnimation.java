/*
 * Zooms the map between two scales by handing out one ScaleElement on the first nextElement call
 * and null on every later call.
 */
package com.solvevel.android.maps.animation;

import com.solvevel.android.maps.MapController;
import com.solvevel.android.maps.animation.element.IAnimationElement;
import com.solvevel.android.maps.animation.element.ScaleElement;
import com.solvevel.android.maps.animation.handler.MotionHandler;

/**
 * 缩放地图，只产生一个 ScaleElement
 */
public class ZoomAnimation extends AbstractAnimation {
	private float startScale;
	private float endScale;
	private MotionHandler handler;
	private ScaleElement element;
	private MapController mapController;

	public ZoomAnimation(float startScale, float endScale, MotionHandler handler, MapController mapController) {
		this.startScale = startScale;
		this.endScale = endScale;
		this.handler = handler;
		this.mapController = mapController;
	}

	public final boolean isFinished() {
		// Finished only means the element was handed out; the zoom itself runs until the handler
		// reaches progress 1.
		return element != null;
	}

	public final IAnimationElement nextElement() {
		if (element == null) {
			element = new ScaleElement(startScale, endScale, handler, mapController);
			// The clock starts after ScaleElement has already converted both scales to levels.
			handler.start();
			return element;
		}
		return null;
	}
}
