/*
 * Provides null-or-empty string tests and a wrapper over PublicTransitUtil. parse splits a transit
 * stop name into a station and lines, and the getters expose them. All three type checks ask
 * PublicTransitUtil.isPublicTransitType.
 */
package com.uu.engine.util;

import com.uu.uunavi.util.PublicTransitUtil;

/**
 * 文字的判断，以及地图上点选的公交站、地铁站名的解析：这类点的名字是 "站名(线路,线路)"，
 * 信息取自名字本身而不用联网点选检索（同 PublicTransitUtil 的规则）
 */
public class StringUtil {

	private final PublicTransitUtil parsed;

	/**
	 * Private, so instances come only from parse.
	 */
	private StringUtil(PublicTransitUtil parsed) {
		this.parsed = parsed;
	}

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	/** 公交站、地铁站：名字里带着线路 */
	public static boolean isCompositeType(int type) {
		return PublicTransitUtil.isPublicTransitType(type);
	}

	public static boolean isSpecialType(int type) {
		return isCompositeType(type);
	}

	/** 信息取自点本身的名字，不用联网检索 */
	public static boolean isLocalType(int type) {
		return isCompositeType(type);
	}

	/** 把 "站名(线路,线路)" 分成站名与线路 */
	public static StringUtil parse(String text) {
		return new StringUtil(PublicTransitUtil.parse(text));
	}

	/** 站名 */
	public String getName() {
		return parsed.name;
	}

	/**
	 * Alias of getName.
	 */
	public String getKeyword() {
		return getName();
	}

	/** 线路，以","连接；没有时为空串 */
	public String getAddress() {
		// getSubTypeKeyword returns the same joined line list.
		return parsed.joinItems();
	}

	public String getSubTypeKeyword() {
		return getAddress();
	}
}
