/*
 * Synchronized static map from conversation ID to last view state; put overwrites any earlier
 * value.
 */
package com.uu.uunavi.uicell.im.share;

import java.util.HashMap;
import java.util.Map;

/**
 * 每个会话上次离开时的样子（0 列表，1 地图），按会话ID；没记过时为0
 */
public class ViewStateStore {

	private static final Map<String, Integer> states = new HashMap<String, Integer>();

	public static synchronized int get(String conversationId) {
		Integer state = states.get(conversationId);
		// A conversation never stored, a null ID included, yields 0 instead of failing on
		// unboxing.
		return state == null ? 0 : state;
	}

	public static synchronized void put(String conversationId, int state) {
		states.put(conversationId, state);
	}
}
