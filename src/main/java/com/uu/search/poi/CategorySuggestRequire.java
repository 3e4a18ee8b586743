/*
 * Group search on the group path that sorts by distance by default and puts the query in keyword
 * rather than q.
 */
package com.uu.search.poi;

import android.text.TextUtils;

import java.net.URLEncoder;

/**
 * 分类检索
 * 
 * 按照某一字段进行分类汇总
 * 
 */
public class CategorySuggestRequire extends SuggestRequire {

	public CategorySuggestRequire() {
		setSortFilter(SortFilter.DISTANCE);
	}

	/**
	 * 构造查询字段
	 */
	@Override
	protected final String buildQueryParam() {
		String query = super.getQuery();
		return !TextUtils.isEmpty(query) ? "keyword=" + URLEncoder.encode(query) : "";
	}

}
