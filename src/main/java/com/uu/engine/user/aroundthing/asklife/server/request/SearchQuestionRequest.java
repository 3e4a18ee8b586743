/*
 * Mutable search criteria read by AskLifeRequest.search to build its query string. There, page
 * goes out as-is, similarSearch adds "&similar=1", and lat and lon are appended only when both are
 * nonzero, so the default 0 means no location.
 */
package com.uu.engine.user.aroundthing.asklife.server.request;

/**
 * 搜问题的条件：关键字、所在位置（度）、第几页（从1起）；refresh 为重新搜（第一页）；similarSearch 为找与
 * 关键字（一个问题的全文）相似的问题，而不是含有关键字的
 */
public class SearchQuestionRequest {

	private String keyword;
	private double lat;
	private double lon;
	/**
	 * Pages count from 1, so a new request starts on the first page.
	 */
	private int page = 1;
	private boolean refresh;
	/**
	 * When true, search sends "&similar=1" and the keyword is treated as text to match against.
	 */
	private boolean similarSearch;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public boolean isRefresh() {
		return refresh;
	}

	public void setRefresh(boolean refresh) {
		this.refresh = refresh;
	}

	public boolean isSimilarSearch() {
		return similarSearch;
	}

	public void setSimilarSearch(boolean similarSearch) {
		this.similarSearch = similarSearch;
	}
}
