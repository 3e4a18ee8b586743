/*
 * Gives PoiCategory another class name for filter items; NearSearchManager builds every tag as
 * this type.
 */
package com.uu.engine.search.filter;

import com.uu.engine.search.bean.PoiCategory;

/**
 * 周边检索页的分类筛选项（检索标签 {@link PoiCategory}）
 */
public class FilterItem extends PoiCategory {

	public FilterItem() {
	}

	public FilterItem(String name, String keywords, String searchType, String label) {
		super(name, keywords, searchType, label);
	}
}
