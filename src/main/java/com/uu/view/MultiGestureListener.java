/*
 * Turns two-finger gestures into zoom changes on a MapView. onScaleBegin records the start span
 * and zoom level, onZoom scales from the ratio of spans and clamps the result, and onScaleEnd
 * restores zoomEnabled if the pinch had turned it off. A double tap zooms out.
 */
package com.uu.view;

import com.uu.view.datamanage.LevelManage;
import com.uu.view.gesture.MultiGestureDetector;

public class MultiGestureListener implements MultiGestureDetector.Listener {
	float startSpan;

	double startZoom;

	boolean wasLocked;

	private MapView mapView;

	public MultiGestureListener(MapView mapView) {
		wasLocked = false;
		this.mapView = mapView;
	}

	@Override
	public void onZoom(float span) {
		// Fingers moving apart enlarge span and lower the value; for example, a start span of 200,
		// a span of 400 and a level scale of 1000 give 500.
		double zoom = (double) startSpan / span * LevelManage.getScaleByLevel(startZoom);
		if (zoom < MapView.getMinZoomLevel())
			zoom = MapView.getMinZoomLevel();
		else if (zoom > MapView.getMaxZoomLevel())
			zoom = MapView.getMaxZoomLevel();
		if (mapView.drawParams.scaleLevel != zoom) {
			try {
				mapView.getController().setZoom(zoom);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onScaleBegin(float span) {
		// zoomEnabled is turned off for the length of the pinch and restored in onScaleEnd only if
		// this method turned it off.
		if (mapView.zoomEnabled) {
			wasLocked = mapView.zoomEnabled;
			mapView.zoomEnabled = false;
		}
		startSpan = span;
		startZoom = LevelManage.getLevelByScale(mapView.getController().getZoom());
	}

	@Override
	public void onScaleEnd() {
		if (wasLocked) {
			mapView.zoomEnabled = true;
			wasLocked = false;
		}
	}

	@Override
	public final void onDoubleTap() {
		if (mapView.mapVisible)
			try {
				mapView.getController().zoomOut();
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
}
