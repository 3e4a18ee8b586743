/*
 * Provides null-safe emptiness checks for strings and lists, and turns a long array into a boxed
 * list.
 */
package com.uu.engine.user.im.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 字符串与列表的判空
 */
public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	public static boolean isEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}

	public static boolean isNotEmpty(List<?> list) {
		return !isEmpty(list);
	}

	/**
	 * 含有非空白字符
	 */
	public static boolean hasText(String str) {
		return str != null && str.trim().length() > 0;
	}

	/**
	 * 有内容且不是字符串"null"
	 */
	public static boolean isValid(String str) {
		// Trims before comparing, so "  NULL " is invalid, just like null or blank text.
		return hasText(str) && !"null".equalsIgnoreCase(str.trim());
	}

	public static List<Long> toList(long[] values) {
		// A null array yields an empty list, never null.
		List<Long> list = new ArrayList<Long>();
		if (values != null) {
			for (long value : values) {
				list.add(value);
			}
		}
		return list;
	}
}
