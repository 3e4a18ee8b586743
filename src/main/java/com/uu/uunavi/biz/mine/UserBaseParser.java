/*
 * Reads typed values from a JSONObject without throwing: null for strings and -1 for numbers when
 * the key is missing, holds JSON null or cannot be converted. A stored -1 therefore looks the same
 * as a missing value.
 */
package com.uu.uunavi.biz.mine;

import org.json.JSONObject;

public class UserBaseParser {

	/**
	 * 获得 string
	 */
	public static String getString(String key, JSONObject jsonObject) {
		String value = null;
		try {
			if(hasValue(key, jsonObject)) {
				value = jsonObject.getString(key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 获得 long
	 */
	public static long getLong(String key, JSONObject jsonObject) {
		long value = -1;
		try {
			if (hasValue(key, jsonObject)) {
				// A value getLong cannot convert throws, is caught, and -1 is kept.
				value = jsonObject.getLong(key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 获得 int
	 */
	public static int getInt(String key, JSONObject jsonObject) {
		int value = -1;
		try {
			if (hasValue(key, jsonObject)) {
				value = jsonObject.getInt(key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 获得 double
	 */
	public static double getDouble(String key, JSONObject jsonObject) {
		double value = -1;
		try {
			if (hasValue(key, jsonObject)) {
				value = jsonObject.getDouble(key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 是否包含该键且值不为空
	 */
	private static boolean hasValue(String key, JSONObject json) {
		// A key holding JSONObject.NULL counts as absent, so each getter returns its default for
		// it.
		if (json.has(key) && !json.isNull(key)) {
			return true;
		}
		return false;
	}
}
