/*
 * Parses a JSON text into a JSONObject and returns null for null or all-whitespace input;
 * malformed text still throws JSONException.
 */
package com.solvevel.android.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {

	/**
	 * 解析为JSON对象，空串返回null
	 */
	public static JSONObject asJsonObject(String json) throws JSONException {
		if (json == null || json.trim().length() == 0) {
			return null;
		}
		return new JSONObject(json);
	}
}
