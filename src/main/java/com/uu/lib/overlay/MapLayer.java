/*
 * Tracks the one marker overlay and one popup overlay that a page currently shows on a MapView,
 * removing the previous overlay when a different instance is shown. refresh adds back whichever of
 * the two is remembered but no longer on the map. Each public method ends by requesting a render.
 */
package com.uu.lib.overlay;

import com.solvevel.android.maps.MapView;
import com.solvevel.android.maps.Overlay;
import com.solvevel.android.maps.PopupOverlay;
import com.solvevel.android.util.GeoPoint;

/**
 * 页面当前显示的一层：一个标注层和它的弹出框。
 * 地图清掉图层后 refresh 把它们重新加上；showPopup 换上新的弹出框，并把地图移到标注处。
 */
public class MapLayer {

	private CinemaMarkerOverlay markerOverlay;

	private PopupOverlay popupOverlay;

	public void showPopup(MapView mapView, PopupOverlay popup) {
		// Only a different popup is removed; showing the same instance again leaves it attached
		// and just renders again.
		if (popupOverlay != null && popupOverlay != popup) {
			mapView.removeOverlay(popupOverlay);
		}
		popupOverlay = popup;
		attach(mapView, popup);
		mapView.requestRender();
	}

	public void showPopup(MapView mapView, CinemaMarkerOverlay markers, PopupOverlay popup,
			GeoPoint location) {
		if (markerOverlay != null && markerOverlay != markers) {
			mapView.removeOverlay(markerOverlay);
		}
		markerOverlay = markers;
		attach(mapView, markers);
		if (popup != null) {
			showPopup(mapView, popup);
		}
		if (location != null) {
			mapView.setCenterPoint(location);
		}
		mapView.requestRender();
	}

	public void refresh(MapView mapView) {
		attach(mapView, markerOverlay);
		attach(mapView, popupOverlay);
		mapView.requestRender();
	}

	/**
	 * The containsOverlay check stops an overlay from being added twice, and null is skipped so
	 * refresh works before anything has been shown.
	 */
	private static void attach(MapView mapView, Overlay overlay) {
		if (overlay != null && !mapView.containsOverlay(overlay)) {
			mapView.addOverlay(overlay);
		}
	}
}
