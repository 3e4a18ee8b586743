/*
 * Provides null-safe emptiness checks. isNotBlank also treats the exact text "null" as blank,
 * after trimming and matching case.
 */
package com.uu.uunavi.util;

import java.util.List;

public class ValueUtil {

	public static boolean isNotBlank(String str) {
		return str != null && !str.trim().equals("")
				&& !str.trim().equals("null");
	}

	public static <T> boolean isNotEmptyArray(T[] arr) {
		return null != arr && arr.length != 0;
	}

	public static <T> boolean isNotEmptyList(List<T> list) {
		return null != list && list.size() != 0;
	}

}
