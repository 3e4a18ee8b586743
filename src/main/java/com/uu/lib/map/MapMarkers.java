/*
 * Adds a one-item marker overlay on request. On leave, it empties every such overlay on the map
 * and frees its texture. Each showMarker call adds a new overlay, so repeated calls stack markers
 * until clearMarkers runs.
 */
package com.uu.lib.map;

import android.content.Context;

import com.solvevel.android.maps.MapView;
import com.solvevel.android.util.GeoPoint;
import com.uu.lib.overlay.CinemaMarkerOverlay;
import com.uu.lib.overlay.MapOverlayItem;
import com.uu.uunavi.R;

/**
 * 在只显示地图的页面（报错、新增地点等）上放一个地点标记，离开时收起
 */
public class MapMarkers {

	/** 标记所在图层的优先级 */
	private static final int PRIORITY = 17;

	/** 在地图上放一个地点标记（title、snippet 为标记的文字，可为空串） */
	public static void showMarker(Context context, MapView mapView, GeoPoint point, String title, String snippet) {
		if (mapView == null || point == null) {
			return;
		}
		CinemaMarkerOverlay overlay = new CinemaMarkerOverlay(context, PRIORITY);
		MapOverlayItem item = new MapOverlayItem();
		item.setPoint(point);
		// A null or empty title falls back to the snippet, so a marker given only a snippet still
		// shows text.
		item.setTitle(title == null || title.length() == 0 ? snippet : title);
		item.setMarker(context.getResources().getDrawable(R.drawable.map_marker), true);
		overlay.addItem(item);
		mapView.addOverlay(overlay);
		// A render is requested so the new marker appears without waiting for another redraw.
		mapView.requestRender();
	}

	/** 收起地图上的地点标记，放掉它们的贴图 */
	public static void clearMarkers(MapView mapView) {
		if (mapView == null) {
			return;
		}
		// The loop holds the overlay list's lock, so code that also locks the list cannot change
		// it mid-iteration.
		synchronized (mapView.getOverlays()) {
			for (Object overlay : mapView.getOverlays()) {
				if (overlay instanceof CinemaMarkerOverlay) {
					((CinemaMarkerOverlay) overlay).clearItems();
					((CinemaMarkerOverlay) overlay).freeTexture();
				}
			}
		}
		mapView.requestRender();
	}
}
