/*
 * Failed-request record for any code ReqFaildClassSelector does not know. The raw JSON is kept
 * under a fixed key, and the getter and setter share that key, so the data round-trips.
 */
package com.uu.engine.user.aroundthing.asklife.bean.reqcache;

import com.uu.json.JSONable.JSON;

import org.json.JSONObject;

public class UnKnownReqFailed extends RequestFailedCache{
	private JSONObject unknownInfo;// 保存未知code对应的原始json信息
	
	@JSON(name = "name_unknown_data_type_by_pro")
	public JSONObject getUnknownInfo() {
		return unknownInfo;
	}
	
	@JSON(name = "name_unknown_data_type_by_pro")
	public void setUnknownInfo(JSONObject unknownInfo) {
		this.unknownInfo = unknownInfo;
	}
}
