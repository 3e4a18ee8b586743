/*
 * Fallback failed-request record, chosen for any code other than 1.
 */
package com.uu.engine.user.aroundthing.mood.bean.reqcache;

import com.uu.json.JSONable;

import org.json.JSONObject;

//从请求缓存读取时：构建错误的一种类型，通过读取其中的成员名为"name_unknown_data_type_by_pro"的JSONObject对象来实现
//ReqFaildClassSelector控制此类的使用，请见select的实现
public class UnKnownReqFailed extends RequestFailedCache {
	/**
	 * Kept as a raw JSONObject, so no structure is assumed for it; it stays null until set.
	 */
	private JSONObject	unknownInfo;

	@JSONable.JSON(name = "name_unknown_data_type_by_pro")
	public JSONObject getUnknownInfo() {
		return unknownInfo;
	}

	@JSONable.JSON(name = "name_unknown_data_type_by_pro")
	public void setUnknownInfo(JSONObject unknownInfo) {
		this.unknownInfo = unknownInfo;
	}

}
