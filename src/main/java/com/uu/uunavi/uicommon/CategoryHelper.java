/*
 * Keeps the chosen top-level search categories in one static field, replaced whole by each
 * synchronized set.
 */
package com.uu.uunavi.uicommon;

import com.uu.engine.search.model.SearchCategory;

/**
 * 打开周边分类页前选定的一级分类
 */
public class CategoryHelper {

	private static SearchCategory[] categories;

	public static synchronized void setCategories(SearchCategory[] value) {
		categories = value;
	}
}
