/*
 * Forwards map gestures from the map listener to the CellViewBase page, one page method per event;
 * only the long press does extra work first.
 */
package com.uu.uunavi.uicell.base;

import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.MapPickPOI;
import com.uu.lib.map.point.MapPickPoint;
import com.uu.lib.uiactor.MapEventListener;
import com.uu.uunavi.uicommon.PickPointHolder;

/**
 * 地图页面对地图事件的处理：点空白处交给页面，长按处拾取（并记为选中的点），点中兴趣点显示它的气泡，
 * 点中交通标识显示标识的气泡
 */
class MapEventHandler implements MapEventListener {

	private final CellViewBase activity;

	MapEventHandler(CellViewBase activity) {
		this.activity = activity;
	}

	@Override
	public void onMapTapped(GeoPoint point) {
		activity.onMapPointSelected(point);
	}

	@Override
	public void onMapLongPressed(GeoPoint point) {
		// 长按处成为选中的点（收藏电子眼等页面从 PickPointHolder 取它）
		MapPickPoint picked = new MapPickPoint();
		// Only latitude and longitude are copied into the new pick point.
		picked.setLatitude(point.getLatitude());
		picked.setLongitude(point.getLongitude());
		// Stored before pickupAt runs, so the holder already has the point when the page handles
		// the pick.
		PickPointHolder.set(picked);
		activity.pickupAt(point);
	}

	@Override
	public void onPoiPicked(MapPickPOI poi) {
		activity.onPickPoi(poi);
	}

	@Override
	public void onTrafficPoiPicked(MapPickPOI poi) {
		activity.onPickMarkedPoi(poi);
	}
}
