/*
 * City-limited search that sorts by distance by default and sends the query under the keyword
 * parameter instead of q.
 */
package com.uu.search.poi;

import android.text.TextUtils;

import java.net.URLEncoder;

/**
 * 城市限定检索（参数：keyword不能和q同时存在）
 * 
 * 限定城市范围内，按POI属性进行检索
 * 
 */
public class CategoryCityAreaRequire extends CityAreaRequire {

	public CategoryCityAreaRequire() {
		setSortFilter(SortFilter.DISTANCE);
	}

	/**
	 * 构造查询字段
	 */
	@Override
	protected final String buildQueryParam() {
		// A null or empty query yields an empty string, which buildUrl skips, so no keyword
		// parameter is sent.
		String query = super.getQuery();
		return !TextUtils.isEmpty(query) ? "keyword=" + URLEncoder.encode(query) : "";
	}
}
