/*
 * A plain mutable holder for one POI search's parameters, filled by setters and read by getters,
 * with no validation. Several pairs of setters write the same field under different names:
 * setKeyword and setKeywords, setCenter and setLocation, setPage and setPageIndex. The last call
 * of either pair wins.
 */
package com.uu.engine.search.request;

import com.solvevel.android.util.GeoPoint;

/**
 * POI检索的请求：关键字、城市、中心点、分类与页码
 */
public class PoiSearchRequest {

	/** 关键字 */
	private String keyword;

	/** 城市名 */
	private String cityName;

	/** 区域 */
	private String region;

	/** 检索中心 */
	private GeoPoint center;

	/** 分类 */
	private int category;

	/** POI类型 */
	private int type;

	/** 检索方式 */
	private int searchType;

	/** 发起检索的页面 */
	private int searchFrom;

	/** 请求类型：1 为翻页 */
	private int requestType;

	/** 页码，从1开始 */
	private int page;

	/** 每页条数 */
	private int pageNum;

	public PoiSearchRequest() {
	}

	/** 给定检索方式的请求 */
	public PoiSearchRequest(int searchType) {
		// Only the search type is set here; every other field keeps its Java default, which is
		// null for strings and the center and 0 for ints.
		this.searchType = searchType;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String value) {
		this.keyword = value;
	}

	public void setKeywords(String value) {
		this.keyword = value;
	}

	public void setCityName(String value) {
		this.cityName = value;
	}

	public void setRegion(String value) {
		this.region = value;
	}

	public GeoPoint getCenter() {
		return center;
	}

	public void setCenter(GeoPoint value) {
		this.center = value;
	}

	public void setLocation(GeoPoint value) {
		this.center = value;
	}

	/**
	 * category and type are separate fields: SearchRequest.prepare() writes category, while the
	 * SearchRequest(int) constructor writes type.
	 */
	public void setCategory(int value) {
		this.category = value;
	}

	public void setType(int value) {
		this.type = value;
	}

	public int getType() {
		return type;
	}

	public int getSearchType() {
		return searchType;
	}

	public void setSearchType(int value) {
		this.searchType = value;
	}

	public void setSearchFrom(int value) {
		this.searchFrom = value;
	}

	public int getRequestType() {
		return requestType;
	}

	public int getPage() {
		return page;
	}

	/**
	 * Same field as getPage, so both return the value from whichever of setPage or setPageIndex
	 * ran last.
	 */
	public int getPageIndex() {
		return page;
	}

	public void setPage(int value) {
		this.page = value;
	}

	public void setPageIndex(int value) {
		this.page = value;
	}

	public void setPageNum(int value) {
		this.pageNum = value;
	}

	public int getPageNum() {
		return pageNum;
	}

	public String getCityName() {
		return cityName;
	}

	public String getRegion() {
		return region;
	}
}
