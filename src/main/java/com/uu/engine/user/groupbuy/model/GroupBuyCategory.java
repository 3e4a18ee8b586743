/*
 * Tree of group-buy categories that fromJson builds by calling itself on each child object of the
 * server's JSON. A missing name becomes "" and a missing count becomes 0.
 */
package com.uu.engine.user.groupbuy.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 团购分类：名称、这一类的团购数，及子分类
 */
public class GroupBuyCategory {

	private String name;

	private int count;

	private final List<GroupBuyCategory> children = new ArrayList<GroupBuyCategory>();

	/** 服务器的一个分类：name, count, children */
	public static GroupBuyCategory fromJson(JSONObject o) {
		GroupBuyCategory c = new GroupBuyCategory();
		c.name = o.optString("name", "");
		c.count = o.optInt("count", 0);
		JSONArray list = o.optJSONArray("children");
		// Recursion follows the nesting of the reply, and entries that are not objects are
		// skipped.
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject child = list.optJSONObject(i);
			if (child != null) {
				c.children.add(fromJson(child));
			}
		}
		return c;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public List<GroupBuyCategory> getChildren() {
		// Returns the live list, not a copy.
		return children;
	}
}
