/*
 * Mutable set of search parameters that BusEngine reads on a background thread. mode picks station
 * or line search, a non-null busName forces an exact line match, and keyword feeds the other
 * searches. A station search keeps this same object to fetch its later pages, so changing it after
 * sending changes those pages.
 */
package com.uu.engine.bus.model;

import com.solvevel.android.util.GeoPoint;

/**
 * 公交检索的请求：按线路名（模式 2）或站名（模式 1）在一个城市里找
 */
public class BusRouteRequest {

	/** 按站名找 */
	public static final int MODE_STATION = 1;

	/** 按线路名找 */
	public static final int MODE_LINE = 2;

	/**
	 * BusEngine.sendRequest runs a line search for any value other than MODE_STATION.
	 */
	private int mode;

	private int cityCode;

	private String keyword;

	private int searchType;

	private int requestType;

	/** 来自历史记录：名字是完整的，按全名找 */
	private boolean fromHistory;

	/** 请求类型（3 为按线路全名取线路） */
	private int type;

	/** 线路全名 */
	private String busName;

	/** 附近的位置 */
	private GeoPoint location;

	/** 页码，从 1 开始 */
	private int page = 1;

	/** 每页条数，不大于 0 时用默认的 */
	private int pageSize;

	public int getMode() {
		return mode;
	}

	public void setMode(int value) {
		this.mode = value;
	}

	public int getCityCode() {
		return cityCode;
	}

	public void setCityCode(int value) {
		this.cityCode = value;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String value) {
		this.keyword = value;
	}

	public int getSearchType() {
		return searchType;
	}

	public void setSearchType(int value) {
		this.searchType = value;
	}

	public int getRequestType() {
		return requestType;
	}

	public void setRequestType(int value) {
		this.requestType = value;
	}

	public boolean isFromHistory() {
		return fromHistory;
	}

	/**
	 * The flag cannot be cleared; once it is set, line searches with this request match the name
	 * exactly.
	 */
	public void setFromHistory() {
		this.fromHistory = true;
	}

	public int getType() {
		return type;
	}

	public void setType(int value) {
		this.type = value;
	}

	public String getBusName() {
		return busName;
	}

	public void setBusName(String value) {
		this.busName = value;
	}

	public GeoPoint getLocation() {
		return location;
	}

	public void setLocation(GeoPoint value) {
		this.location = value;
	}

	public int getPage() {
		return page;
	}

	/**
	 * Line search raises values below 1 to 1; station search ignores this and starts at page 1.
	 */
	public void setPage(int value) {
		this.page = value;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int value) {
		this.pageSize = value;
	}
}
