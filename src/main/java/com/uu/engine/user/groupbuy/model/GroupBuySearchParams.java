/*
 * Holds the parameters for listing one group-buy's branches: the deal, the city, the paging (page
 * 1 and 15 per page unless set) and the points used to order branches by distance. setLocation and
 * setCenter both write the same field, so whichever is called last decides the point. keyword is
 * never null, because setKeyword stores null as an empty string.
 */
package com.uu.engine.user.groupbuy.model;

import com.solvevel.android.util.GeoPoint;

/**
 * 查一条团购的分店：团购、城市、页码与每页条数，以及排距离用的位置
 */
public class GroupBuySearchParams {

	private String groupBuyId;

	private String cityName;

	private GeoPoint location;

	/**
	 * Has a setter but no getter, so nothing shown here reads this point back.
	 */
	private GeoPoint shopLocation;

	/**
	 * Pages count from 1. A params object that is never given a page asks for the first one.
	 */
	private int pageNo = 1;

	private int pageSize = 15;

	public String getGroupBuyId() {
		return groupBuyId;
	}

	public void setGroupBuyId(String groupBuyId) {
		this.groupBuyId = groupBuyId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	/** 排距离用的位置（当前位置） */
	public void setLocation(GeoPoint location) {
		this.location = location;
	}

	/** 同 setLocation：检索中心 */
	public void setCenter(GeoPoint center) {
		this.location = center;
	}

	public GeoPoint getLocation() {
		return location;
	}

	/** 正在看的那家店的位置 */
	public void setShopLocation(GeoPoint shopLocation) {
		this.shopLocation = shopLocation;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/** 按名称检索团购时的名称 */
	private String keyword = "";

	/** 检索方式（搜团购页为2：按名称检索附近的分店） */
	private int searchType;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		// Null becomes an empty string, so getKeyword never returns null.
		this.keyword = keyword == null ? "" : keyword;
	}

	public int getSearchType() {
		return searchType;
	}

	public void setSearchType(int searchType) {
		// Stored as given. The one value with a stated meaning is 2, from the field comment above.
		this.searchType = searchType;
	}
}
