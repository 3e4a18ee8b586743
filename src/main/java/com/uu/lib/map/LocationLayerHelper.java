/*
 * Attaches or detaches the own-location overlay of a map page, and frees a map view's cached data
 * when the page is destroyed.
 */
package com.uu.lib.map;

import android.content.Context;

import com.solvevel.android.maps.MapView;
import com.uu.lib.uiactor.UIMapView;
import com.uu.uunavi.uicell.base.CellViewBase;

/**
 * 地图页的自车位置图层：页面显示时加上，离开时拿掉
 */
public class LocationLayerHelper {

	/** 加上页面的自车位置图层 */
	public static void addLayers(Context context, UIMapView mapView) {
		// The overlay is taken from the page itself, so a context that is not a CellViewBase
		// leaves the map unchanged.
		if (mapView != null && context instanceof CellViewBase) {
			mapView.setMyLocationOverlay(((CellViewBase) context).getLocationOverlay());
		}
	}

	/** 拿掉自车位置图层 */
	public static void removeLayers(UIMapView mapView) {
		if (mapView != null) {
			mapView.setMyLocationOverlay(null);
		}
	}

	/** 页面销毁：地图不再用的缓存数据释放 */
	public static void release(MapView mapView) {
		// instanceof is false for null, so a null or plain MapView is ignored.
		if (mapView instanceof UIMapView) {
			((UIMapView) mapView).clearMemoryData();
		}
	}
}
