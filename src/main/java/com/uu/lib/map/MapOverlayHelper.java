/*
 * Removes overlays from a map view, either those at one priority level or all except the
 * own-location overlay. Both methods loop over a snapshot taken under the list's lock, so
 * removeOverlay can run during the loop without touching the list being iterated.
 */
package com.uu.lib.map;

import android.content.Context;

import com.solvevel.android.maps.MapView;
import com.solvevel.android.maps.Overlay;

import java.util.ArrayList;
import java.util.List;

/**
 * 清地图上的图层：按优先级清一类，或除自车位置外全清
 */
public class MapOverlayHelper {

	/** 清掉优先级为 level 的图层（如检索结果） */
	public static void clearOverlays(Context context, MapView mapView, int level) {
		// A level matches only by equality, so overlays at other levels stay; e.g. clearing level
		// 5 leaves levels 4 and 6.
		for (Overlay overlay : copy(mapView)) {
			if (overlay.getPriorityLevel() == level) {
				mapView.removeOverlay(overlay);
			}
		}
	}

	/** 清掉除自车位置以外的图层 */
	public static void clearAll(MapView mapView) {
		if (mapView == null) {
			return;
		}
		for (Overlay overlay : copy(mapView)) {
			if (!(overlay instanceof com.solvevel.android.maps.MyLocationOverlay)) {
				mapView.removeOverlay(overlay);
			}
		}
	}

	/**
	 * Copying under the lock lets removal happen afterwards outside it, and avoids iterating a
	 * list that is being changed.
	 */
	private static List<Overlay> copy(MapView mapView) {
		List<Overlay> list = new ArrayList<Overlay>();
		synchronized (mapView.getOverlays()) {
			for (Object o : mapView.getOverlays()) {
				list.add((Overlay) o);
			}
		}
		return list;
	}
}
