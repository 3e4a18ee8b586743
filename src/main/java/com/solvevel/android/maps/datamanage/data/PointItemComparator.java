/*
 * Orders point items by ascending styleId. Equal ids compare as 0, which leaves their relative
 * order to the sort.
 */
package com.solvevel.android.maps.datamanage.data;

import java.util.Comparator;

/**
 * 按风格排列点项，使同一风格的项相邻（PointData.assignStyles 只在风格变化时查风格）
 */
class PointItemComparator implements Comparator {

	public int compare(Object lhs, Object rhs) {
		short a = ((PointItem) lhs).styleId;
		short b = ((PointItem) rhs).styleId;
		return a < b ? -1 : (a == b ? 0 : 1);
	}
}
