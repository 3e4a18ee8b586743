package com.uu.lib.uiactor;

import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.MapPickPOI;

/**
 * UIMapView 上的点选、长按和拾取，交给页面处理
 */
public interface MapEventListener {

	/** 点在地图空白处 */
	void onMapTapped(GeoPoint point);

	/** 长按地图 */
	void onMapLongPressed(GeoPoint point);

	/** 点中地图上的兴趣点 */
	void onPoiPicked(MapPickPOI poi);

	/** 点中加油站、电子眼等交通标识 */
	void onTrafficPoiPicked(MapPickPOI poi);
}
