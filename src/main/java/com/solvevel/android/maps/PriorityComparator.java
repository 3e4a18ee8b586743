/*
 * Orders line overlays by ascending priority when a list of them is sorted.
 */
package com.solvevel.android.maps;

import java.util.Comparator;

/**
 * 线图层按优先级从低到高排，优先级高的后画、压在上面
 */
class PriorityComparator implements Comparator {

	public int compare(Object lhs, Object rhs) {
		int a = ((LineOverlay) lhs).getPriority();
		int b = ((LineOverlay) rhs).getPriority();
		// Compares instead of subtracting, so extreme priorities cannot overflow.
		return a < b ? -1 : (a == b ? 0 : 1);
	}
}
