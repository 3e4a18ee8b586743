/*
 * Helper that puts a key into a JSONObject only for non-null values, printing any failure instead
 * of throwing.
 */
package com.uu.account;

import org.json.JSONObject;

public class RequireManager {
	protected RequireManager() {
	}
	
	public static void putIfNotNull(String key, Object value, JSONObject json) {
		if (null == value) {
			return;
		}

		try {
			json.put(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
