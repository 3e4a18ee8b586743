/*
 * Holds a search keyword and a name; toJson writes only the name, as {"name": ...}.
 */
package com.uu.uunavi.biz.bo;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchHistoryBo {
	
	 /**
	 * 关键词
	 */
	private String keyword;
	
	
	private String name;
	
	
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**	
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * 把名称转换成jsonString
	 * @throws JSONException 
	 */
	public String toJson() throws JSONException {
		JSONObject object = new JSONObject();
		// With a null name, org.json's put removes the key, so the result is {}.
		object.put("name", name);
		return object.toString();
	}
}
