/*
 * Reads a publisher's name and phone from a JSON object. fromJson returns null for a null object
 * and uses empty strings for missing keys.
 */
package com.uu.engine.user.groupbuy.model;

import org.json.JSONObject;

/**
 * 团购的发布商：名称与电话
 */
public class GroupBuySourceInfo {

	private String name;

	private String phone;

	static GroupBuySourceInfo fromJson(JSONObject o) {
		if (o == null) {
			return null;
		}
		GroupBuySourceInfo info = new GroupBuySourceInfo();
		info.name = o.optString("name", "");
		info.phone = o.optString("phone", "");
		return info;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}
}
