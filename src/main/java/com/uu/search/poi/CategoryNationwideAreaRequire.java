/*
 * City-limited search with distance sorting as the default and the query sent as keyword in place
 * of q, on the inherited search path.
 */
package com.uu.search.poi;

import android.text.TextUtils;

import java.net.URLEncoder;

/**
 * 全国检索（参数：keyword不能和q同时存在）
 * 
 */
public class CategoryNationwideAreaRequire extends CityAreaRequire {

	public CategoryNationwideAreaRequire() {
		setSortFilter(SortFilter.DISTANCE);
	}

	/**
	 * 构造查询字段
	 */
	@Override
	protected final String buildQueryParam() {
		// A null or empty query gives an empty string, so the URL carries no keyword.
		String query = super.getQuery();
		return !TextUtils.isEmpty(query) ? "keyword=" + URLEncoder.encode(query) : "";
	}
}
