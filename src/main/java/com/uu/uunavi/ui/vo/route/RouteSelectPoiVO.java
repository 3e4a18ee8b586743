/*
 * Collects the parameters and progress of a POI search: paging, category, radius, result limits,
 * keywords, location, region and the built search request. Two one-way flags mark its lifecycle.
 * Completed starts false and markCompleted sets it true, while enabled starts true and disable
 * sets it false. No method here turns either flag back, so a finished or disabled bean must be
 * replaced to be reused. Other fields are plain stored values with no validation.
 */
package com.uu.uunavi.ui.vo.route;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.search.poi.PoiSearchRequire;

import java.util.ArrayList;

public class RouteSelectPoiVO {

	/**
	 * 页数
	 */
	private int pageNumber;

	/**
	 * 每页条数
	 */
	private int pageSize;

	/**
	 * poi分类
	 */
	private String category;

	/**
	 * 搜索半径
	 */
	private int radius;

	/**
	 * 最大的搜索结果总数
	 */
	private int maxResults;

	/**
	 * Set separately from maxResults and pageSize; nothing here checks it against them or derives
	 * page counts from it.
	 */
	private int totalCount;

	private int searchType;

	/**
	 * Null until setKeywords runs; the list is kept by reference, so the caller's later edits show
	 * through getKeywords.
	 */
	private ArrayList<String> keywords;

	/**
	 * 地址信息
	 */
	private String address;

	/**
	 * 地图缩放级别
	 */
	private int zoomLevel;

	private GeoPoint location;

	private String tag;

	private String region;

	private boolean completed;

	/**
	 * 标题
	 */
	private String title;

	private String city;

	private boolean enabled = true;

	/**
	 * Stored independently of the paging, category and radius fields: setting those does not
	 * update this request, and setting this does not update them.
	 */
	private PoiSearchRequire searchRequest;

	public final int getSearchType() {
		return searchType;
	}

	public final String getCity() {
		return this.city;
	}

	public final void setCity(String city) {
		this.city = city;
	}

	public final int getPageNumber() {
		return pageNumber;
	}

	public final void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public final int getPageSize() {
		return pageSize;
	}

	public final void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public final String getCategory() {
		return category;
	}

	public final void setCategory(String category) {
		this.category = category;
	}

	public final int getRadius() {
		return radius;
	}

	public final void setRadius(int radius) {
		this.radius = radius;
	}

	public final int getMaxResults() {
		return maxResults;
	}

	public final void setMaxResults(int maxResults) {
		this.maxResults = maxResults;
	}

	public final int getTotalCount() {
		return this.totalCount;
	}

	public final void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public final void setSearchType(int searchType) {
		this.searchType = searchType;
	}

	public final ArrayList<String> getKeywords() {
		return keywords;
	}

	public final void setKeywords(ArrayList<String> keywords) {
		this.keywords = keywords;
	}

	public final boolean isCompleted() {
		return completed;
	}

	/**
	 * Calling it again leaves the flag true, so repeated calls are harmless.
	 */
	public final void markCompleted() {
		this.completed = true;
	}

	public final int getZoomLevel() {
		return this.zoomLevel;
	}

	public final void setZoomLevel(int zoomLevel) {
		this.zoomLevel = zoomLevel;
	}

	public final String getAddress() {
		return this.address;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final String getRegion() {
		return region;
	}

	public final void setRegion(String region) {
		this.region = region;
	}

	public final String getTag() {
		return tag;
	}

	public final void setTag(String tag) {
		this.tag = tag;
	}

	public final void setLocation(GeoPoint location) {
		this.location = location;
	}

	public final String getTitle() {
		return this.title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final PoiSearchRequire getSearchRequest() {
		return this.searchRequest;
	}

	public final void setSearchRequest(PoiSearchRequire searchRequest) {
		this.searchRequest = searchRequest;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	/**
	 * Calling it twice has the same effect as calling it once.
	 */
	public final void disable() {
		this.enabled = false;
	}

}
