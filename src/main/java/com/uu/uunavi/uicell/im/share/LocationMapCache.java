/*
 * Static map from group ID to list, guarded by the class lock; get returns a shallow copy so
 * callers can iterate it while put runs.
 */
package com.uu.uunavi.uicell.im.share;

import java.util.HashMap;
import java.util.Map;

/**
 * 群位置共享中关掉聊天页时留下的全体成员位置列表，按群ID：再打开时接着用
 */
public class LocationMapCache {

	private static final Map map = new HashMap();

	/** 留下的列表（副本），按群ID */
	public static synchronized Map get() {
		return new HashMap(map);
	}

	/** 记下这些群的列表；值为null时去掉那个群的 */
	public static synchronized void put(Map entries) {
		for (Object key : entries.keySet()) {
			Object value = entries.get(key);
			// A null value removes that group, e.g. putting {g1: null} drops the list stored for
			// g1.
			if (value == null) {
				map.remove(key);
			} else {
				map.put(key, value);
			}
		}
	}
}
