/*
 * Sort order for overlay items: higher latitude sorts first, and ties are broken by ascending
 * index.
 */
package com.solvevel.android.maps;

import java.util.Comparator;

/**
 * 图标的上下次序：偏北的先画，偏南的压在上面；同一纬度按序号
 */
class ZIndexComparator implements Comparator {

	public int compare(Object lhs, Object rhs) {
		OverlayItem a = (OverlayItem) lhs;
		OverlayItem b = (OverlayItem) rhs;
		if (a.mPoint.latitude != b.mPoint.latitude) {
			// For example, latitudes 300 and 200 give -1, so the item at 300 comes first.
			return a.mPoint.latitude > b.mPoint.latitude ? -1 : 1;
		}
		return a.index < b.index ? -1 : (a.index == b.index ? 0 : 1);
	}
}
