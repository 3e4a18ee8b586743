/*
 * Holds the state for picking a point on the map: search paging and filter settings, a center
 * location and zoom, a trial-calculation overlay, and the user's marked points. It is a mutable
 * bean without logic, so values set here are neither validated nor cross-checked. The paging
 * fields, radius, maxResults and searchMode start at 0, while zoomLevel starts at 11. Getters
 * return stored references, so the userMarks list is shared with whoever set it.
 */
package com.uu.uunavi.ui.vo.route;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.uunavi.biz.bo.CalcPointOverlayBO;
import com.uu.uunavi.biz.bo.MarkPointOverlayBo;
import com.uu.uunavi.biz.bo.UserMarkPointInfoBo;

import java.util.ArrayList;

public class RouteSelectOnMapVO {

	/**
	 * 搜索模式
	 */
	private int searchMode = 0;

	/**
	 * 路线试算点锚点
	 */
	private CalcPointOverlayBO calcPointOverlay;

	/**
	 * poi名字
	 */
	private String poiName;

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

	private int sourceType;

	/**
	 * Null until setLocation runs, so getLocation may return null on a fresh bean.
	 */
	private GeoPoint location;

	/**
	 * Starts at 11 rather than 0, so a fresh bean already carries a non-zero zoom level before
	 * setZoomLevel is called.
	 */
	private int zoomLevel = 11;

	private String keyword;

	private String address;

	private MarkPointOverlayBo markOverlay;

	/**
	 * Held by reference, not copied, so later changes to the list by its owner show through
	 * getUserMarks.
	 */
	private ArrayList<UserMarkPointInfoBo> userMarks;

	public final String getPoiName() {
		return poiName;
	}

	public final void setPoiName(String poiName) {
		this.poiName = poiName;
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

	public final int getSearchMode() {
		return this.searchMode;
	}

	/**
	 * Accepts any int; the initial 0 is the only value this class sets on its own.
	 */
	public final void setSearchMode(int searchMode) {
		this.searchMode = searchMode;
	}

	public final CalcPointOverlayBO getCalcPointOverlay() {
		return this.calcPointOverlay;
	}

	public final void setCalcPointOverlay(CalcPointOverlayBO calcPointOverlay) {
		this.calcPointOverlay = calcPointOverlay;
	}

	public final GeoPoint getLocation() {
		return this.location;
	}

	public final void setLocation(GeoPoint location) {
		this.location = location;
	}

	public final void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final int getZoomLevel() {
		return this.zoomLevel;
	}

	public final void setZoomLevel(int zoomLevel) {
		this.zoomLevel = zoomLevel;
	}

	public final ArrayList<UserMarkPointInfoBo> getUserMarks() {
		return this.userMarks;
	}

	public final void setUserMarks(ArrayList<UserMarkPointInfoBo> userMarks) {
		this.userMarks = userMarks;
	}

	public final int getSourceType() {
		return this.sourceType;
	}

	public final void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public final void setMarkOverlay(MarkPointOverlayBo markOverlay) {
		this.markOverlay = markOverlay;
	}

}
