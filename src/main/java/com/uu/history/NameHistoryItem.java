/*
 * Plain holder of a name, optional JSON text and an amount; only getJson derives a value.
 */
package com.uu.history;

/**
 * 一条输入历史：名称，以及需要时带的完整内容（JSON）和次数
 */
public class NameHistoryItem {

	private String name;

	private String json;

	private int amount;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** 显示的文字，同名称 */
	public String getText() {
		return name;
	}

	/** 完整内容，没有时为 {"name": 名称} */
	public String getJson() {
		if (json != null) {
			return json;
		}
		// Without stored JSON, builds it from the name, using an empty string for a null name and
		// {} if building fails.
		try {
			return new org.json.JSONObject().put("name", name == null ? "" : name).toString();
		} catch (org.json.JSONException e) {
			return "{}";
		}
	}

	public void setJson(String json) {
		this.json = json;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}
}
