/*
 * Map listener that hands each gesture to the chat map page: a tap posts a touch event, a long
 * press picks up what lies at that point, and picking an ordinary or a traffic POI goes to the
 * same onMapPoiPicked handler.
 */
package com.uu.uunavi.uicell.im.base;

import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.MapPickPOI;
import com.uu.lib.uiactor.MapTouchListener;

/**
 * 聊天地图页面对地图事件的处理：点地图发出触摸消息，长按处拾取，点中兴趣点或交通标识显示其气泡
 */
class MapTouchHandler implements MapTouchListener {

	private final CellIMMapBase activity;

	MapTouchHandler(CellIMMapBase activity) {
		this.activity = activity;
	}

	@Override
	public void onMapTapped(GeoPoint point) {
		activity.postMapTouch();
	}

	@Override
	public void onMapLongPressed(GeoPoint point) {
		activity.pickupAtPoint(point);
	}

	@Override
	public void onPoiPicked(MapPickPOI poi) {
		activity.onMapPoiPicked(poi);
	}

	@Override
	public void onTrafficPoiPicked(MapPickPOI poi) {
		activity.onMapPoiPicked(poi);
	}
}
