package com.uu.engine.bus.model;

/**
 * 公交检索的请求：按线路名（模式 2）或站名（模式 1）在一个城市里找
 */
public class BusRouteRequest {

	/** 按站名找 */
	public static final int MODE_STATION = 1;

	/** 按线路名找 */
	public static final int MODE_LINE = 2;

	private int mode;

	private int cityCode;

	private String keyword;

	private int searchType;

	private int requestType;

	/** 来自历史记录：名字是完整的，按全名找 */
	private boolean fromHistory;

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

	public void setFromHistory() {
		this.fromHistory = true;
	}
}
