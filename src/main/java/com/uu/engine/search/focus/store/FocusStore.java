/*
 * Keeps search focus points by index in one static map shared by every FocusStore instance,
 * guarded by locking on that map.
 */
package com.uu.engine.search.focus.store;

import com.solvevel.android.util.GeoPoint;

import java.util.HashMap;
import java.util.Map;

/**
 * 检索的关注点，按序号保存。没有存过的序号得到一个没有位置的关注点：调用方这时改用当前位置
 */
public class FocusStore {

	private static final Map<Integer, Focus> focuses = new HashMap<Integer, Focus>();

	public Focus getFocus(int index) {
		synchronized (focuses) {
			Focus focus = focuses.get(index);
			// On a miss, a new Focus with a null point is returned each time and is not stored, so
			// changes to it are lost.
			return focus != null ? focus : new Focus();
		}
	}

	/** 一个关注点：位置为空表示没有 */
	public static class Focus {
		public GeoPoint point;
	}
}
