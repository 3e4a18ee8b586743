/*
 * Holds the parameters for fetching one shop's deals: the shop id plus an optional category filter
 * in which "" and -1 mean no limit. requestGroupBuyByShop sends the shop id and the category in
 * its request path.
 */
package com.uu.engine.user.groupbuy.model;

/**
 * 按店查团购：店，及按分类过滤（分类、子分类、排序；空与-1为不限）
 */
public class GroupBuyPoiParams {

	private String shopId;

	private String category = "";

	private String subCategory = "";

	private int order = -1;

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public void setCategoryFilter(String category, String subCategory, int order) {
		// Null values are stored as "", so these getters never return null, while shopId has no
		// default and stays null until it is set.
		this.category = category == null ? "" : category;
		this.subCategory = subCategory == null ? "" : subCategory;
		this.order = order;
	}

	public String getCategory() {
		return category;
	}

	public String getSubCategory() {
		return subCategory;
	}

	public int getOrder() {
		return order;
	}
}
