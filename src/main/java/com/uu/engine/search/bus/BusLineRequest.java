/*
 * Parameters for a bus-line search, read by SearchEngine.searchBusLine: keyword, city code,
 * location and request mode. Fields are plain and unchecked, with defaults of null or 0 until set.
 */
package com.uu.engine.search.bus;

import com.solvevel.android.util.GeoPoint;

/**
 * 公交线路检索的请求
 */
public class BusLineRequest {

	/** 线路名关键字 */
	private String keyword;

	/** 城市代码 */
	private int cityCode;

	/** 当前位置 */
	private GeoPoint location;

	/** 检索方式 */
	private int searchType;

	/** 请求方式 */
	private int requestMode;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String value) {
		this.keyword = value;
	}

	public int getCityCode() {
		return cityCode;
	}

	public void setCityCode(int value) {
		this.cityCode = value;
	}

	public GeoPoint getLocation() {
		return location;
	}

	public void setLocation(GeoPoint value) {
		this.location = value;
	}

	public int getSearchType() {
		return searchType;
	}

	public void setSearchType(int value) {
		this.searchType = value;
	}

	/**
	 * SearchEngine treats 1 as association and any other value as a vague search.
	 */
	public int getRequestMode() {
		return requestMode;
	}

	public void setRequestMode(int value) {
		this.requestMode = value;
	}


}
