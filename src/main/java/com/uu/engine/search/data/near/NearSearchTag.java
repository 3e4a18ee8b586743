package com.uu.engine.search.data.near;

/**
 * 检索标签的分组
 */
public class NearSearchTag {

	/** 城市内检索页的标签 */
	public static final String CITY_SEARCH_TAG = "city";

	/** 周边检索页的标签（带下一级） */
	public static final String NEAR_SEARCH_TAG = "near";
}
