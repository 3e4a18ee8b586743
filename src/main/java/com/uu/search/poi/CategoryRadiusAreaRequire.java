/*
 * Nearby search that sorts by distance by default and sends the query as keyword in place of q,
 * together with the inherited radius and location.
 */
package com.uu.search.poi;

import android.text.TextUtils;

import java.net.URLEncoder;

/**
 * 附近检索（参数：keyword不能和q同时存在）
 * 
 * 以某指定位置为圆心，按距离由小到大进行排序
 * 
 */
public class CategoryRadiusAreaRequire extends RadiusAreaRequire {

	public CategoryRadiusAreaRequire() {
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
