/*
 * Gson-mapped user id and name, with a helper that builds update parameters from the name.
 */
package com.uu.uunavi.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class UserProfile {

	@SerializedName("uid")
	private String uid;
	@SerializedName("name")
	private String name;
	
	public void setUid(String uid) {
		this.uid = uid;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * Only the name goes into the map, under "name"; a null name is stored as a null value, since
	 * HashMap allows it.
	 */
	public HashMap<String, String> toNameMap() {
		HashMap<String, String> updateParam = new HashMap<String, String>();
		updateParam.put("name", name);
		return updateParam;
	}
}
