/*
 * Collects the conditions for a nearby group-buy search as plain mutable state: the caller fills
 * in what it needs and the search code reads it back through the getters. Every String field
 * starts as an empty string, and each String setter turns null into an empty string, so the
 * getters for city, business area, category, sort field and keyword never return null. Category,
 * sort field and sort order are written together in one call, and the price range is written as a
 * pair.
 */
package com.uu.engine.user.groupbuy.model;

import com.solvevel.android.util.GeoPoint;

/**
 * 附近团购的检索条件：城市、中心、范围（商圈、半径或矩形）、分类与排序、价格区间、只看免预约、页码
 */
public class GroupBuySearchQuery {

	private String cityName = "";

	private String businessArea = "";

	/**
	 * Has no default. The center and both corners stay null until they are set, so a reader must
	 * allow for null.
	 */
	private GeoPoint center;

	private GeoPoint leftBottom;

	private GeoPoint rightTop;

	/**
	 * Starts at 0 and is stored without checks.
	 */
	private int radius;

	private String category = "";

	private String sortField = "";

	private int sortOrder;

	private int minPrice;

	private int maxPrice;

	private boolean noReservationOnly;

	/**
	 * Pages count from 1. A new query asks for the first page.
	 */
	private int page = 1;

	/** 团购标题或店名里的字 */
	private String keyword = "";

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName == null ? "" : cityName;
	}

	public String getBusinessArea() {
		return businessArea;
	}

	public void setBusinessArea(String businessArea) {
		this.businessArea = businessArea == null ? "" : businessArea;
	}

	public GeoPoint getCenter() {
		return center;
	}

	public void setCenter(GeoPoint center) {
		this.center = center;
	}

	public GeoPoint getLeftBottom() {
		return leftBottom;
	}

	public void setLeftBottom(GeoPoint leftBottom) {
		this.leftBottom = leftBottom;
	}

	public GeoPoint getRightTop() {
		return rightTop;
	}

	public void setRightTop(GeoPoint rightTop) {
		this.rightTop = rightTop;
	}

	public int getRadius() {
		return radius;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	/**
	 * Replaces all three values at once, so a sort field can't be changed without also passing the
	 * category again. Nulls become empty strings, and sortOrder is stored as given.
	 */
	public void setCategoryAndSort(String category, String sortField, int sortOrder) {
		this.category = category == null ? "" : category;
		this.sortField = sortField == null ? "" : sortField;
		this.sortOrder = sortOrder;
	}

	public String getCategory() {
		return category;
	}

	public String getSortField() {
		return sortField;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	/** 价格区间（元）；都为0时不限 */
	public void setPriceRange(int minPrice, int maxPrice) {
		// Both bounds are stored as given. Nothing here orders or clamps them, so min 100 and max
		// 50 are kept exactly like that.
		this.minPrice = minPrice;
		this.maxPrice = maxPrice;
	}

	public int getMinPrice() {
		return minPrice;
	}

	public int getMaxPrice() {
		return maxPrice;
	}

	public void setNoReservationOnly(boolean noReservationOnly) {
		this.noReservationOnly = noReservationOnly;
	}

	public boolean isNoReservationOnly() {
		return noReservationOnly;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		// Not range-checked. Whatever the caller passes, 0 or a negative number included, is what
		// getPage returns.
		this.page = page;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword == null ? "" : keyword;
	}
}
