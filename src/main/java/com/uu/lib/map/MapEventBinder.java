/*
 * Sets or clears the map view's event listener using the page's mapEventListener field; a null map
 * view is ignored in both directions.
 */
package com.uu.lib.map;

import com.uu.lib.uiactor.UIMapView;
import com.uu.uunavi.uicell.base.CellViewBase;

/**
 * 地图事件（点击、长按、点中兴趣点）交给前台的地图页面；页面离开前台时不再交
 */
public class MapEventBinder {

	public static void register(CellViewBase activity, UIMapView mapView) {
		if (mapView != null) {
			mapView.setMapEventListener(activity.mapEventListener);
		}
	}

	public static void unregister(UIMapView mapView) {
		if (mapView != null) {
			mapView.setMapEventListener(null);
		}
	}
}
