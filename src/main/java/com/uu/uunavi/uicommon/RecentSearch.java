/*
 * Holds the latest bus-line search as static fields behind class-wide locks: where it came from,
 * the typed line name and city code, or the full line name and stop position picked on a stop
 * page. Each accessor locks on its own, so fields written by several calls are read one at a time.
 */
package com.uu.uunavi.uicommon;

/**
 * 最近一次要列出公交线路的检索：从哪里来（线路检索栏 "FromRoute"、站点详情 "FromBusDetailInfo"），
 * 输入的线路名与城市，或在站点详情里点的线路全名与站点位置。线路列表页没有带来线路名时按它检索
 */
public class RecentSearch {

	/**
	 * Written by both setSource and setTag.
	 */
	private static String source;

	private static String keyword;

	/**
	 * Zero until a city code is set.
	 */
	private static int cityCode;

	private static String name;

	/**
	 * Longitude and latitude are kept as ints exactly as they are passed in; no conversion happens
	 * here.
	 */
	private static int longitude;

	private static int latitude;

	public static synchronized String getSource() {
		return source;
	}

	public static synchronized void setSource(String value) {
		source = value;
	}

	/** 同 {@link #setSource(String)} */
	public static synchronized void setTag(String value) {
		source = value;
	}

	public static synchronized String getKeyword() {
		return keyword;
	}

	public static synchronized void setKeyword(String value) {
		keyword = value;
	}

	public static synchronized int getCityCode() {
		return cityCode;
	}

	public static synchronized void setCityCode(int value) {
		cityCode = value;
	}

	public static synchronized String getName() {
		return name;
	}

	public static synchronized void setName(String value) {
		name = value;
	}

	public static synchronized int getLongitude() {
		return longitude;
	}

	public static synchronized void setLongitude(int value) {
		longitude = value;
	}

	public static synchronized int getLatitude() {
		return latitude;
	}

	public static synchronized void setLatitude(int value) {
		latitude = value;
	}
}
