/*
 * Fixed table of top-level POI categories, each a code whose low byte is zero paired with a name.
 * Lookups go through getCategories for listing and nameOf for naming a code. Callers get a copy of
 * the table array, so they cannot change it.
 */
package com.uu.engine.search.category;

import com.uu.engine.search.model.SearchCategory;

/**
 * POI 分类表：分类码（高位字节为大类）与名称。服务器按分类名检索该类的地点
 */
public class CategoryCodes {

	private static final SearchCategory[] TOP = {
			new SearchCategory(0x0500, "购物"),
			new SearchCategory(0x0900, "医院"),
			new SearchCategory(0x0B00, "交通"),
			new SearchCategory(0x0E00, "景点"),
			new SearchCategory(0x0F00, "教育"),
			new SearchCategory(0x1100, "停车场"),
			new SearchCategory(0x1200, "加油站"),
	};

	/**
	 * 某分类下的分类；-1 为全部大类
	 */
	public static SearchCategory[] getCategories(int parent) {
		if (parent == -1) {
			// A clone of the table is returned, so callers may reorder or overwrite it without
			// affecting later calls.
			return TOP.clone();
		}
		return getSubCategories(parent);
	}

	/** 大类下的小类；表里只有大类，没有小类时为空 */
	public static SearchCategory[] getSubCategories(int type) {
		// Returns null for every type.
		return null;
	}

	/** 分类码的名称：小类码归到它的大类；不认识的码为空串 */
	public static String nameOf(int code) {
		// Masking keeps the high byte. For example, code 0x0912 becomes 0x0900, which matches the
		// 0x0900 entry and returns its name.
		int top = code & 0xFF00;
		for (SearchCategory c : TOP) {
			if (c.getType() == code || c.getType() == top) {
				return c.getName();
			}
		}
		return "";
	}
}
