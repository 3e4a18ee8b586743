/*
 * Holds the place shown on the detail page under the class lock, with a fallback built from the
 * point picked on the map.
 */
package com.uu.uunavi.uicommon;

import com.uu.lib.data.poi.PoiDetail;
import com.uu.lib.map.point.MapPickPoint;

/**
 * 地点详情页显示的地点。没有放入时取地图上当前选中的点（{@link PickPointHolder}），作为还没取回详情的地点
 */
public class CurrentPoiHolder {

	private static PoiDetail current;

	public static synchronized PoiDetail get() {
		if (current == null) {
			MapPickPoint point = PickPointHolder.get();
			if (point != null) {
				// The fallback is built fresh on every call and is not stored, so current stays
				// null; when there is no picked point either, null is returned.
				PoiDetail poi = new PoiDetail();
				poi.setId(point.getId());
				poi.setName(point.getName());
				poi.setAddress(point.getAddress());
				poi.setPhone(point.getPhone());
				poi.setExtraInfo(point.getDescription());
				poi.setLatitude(point.getLatitude());
				poi.setLongitude(point.getLongitude());
				return poi;
			}
		}
		return current;
	}

	public static synchronized void set(PoiDetail value) {
		current = value;
	}
}
