/*
 * Failure record built by ReqFaildClassSelector for a code it does not recognise.
 */
package com.uu.engine.user.im.bean.reqcache;

import com.uu.json.JSONable;

import org.json.JSONObject;

public class UnKnownReqFailed extends RequestFailedCache {
	/**
	 * Holds a raw JSONObject under the key "name_unknown_data_type_by_pro", both when read and
	 * when written.
	 */
	private JSONObject unknownInfo;

	public UnKnownReqFailed() {
	}

	@JSONable.JSON(name = "name_unknown_data_type_by_pro")
	public JSONObject getUnknownInfo() {
		return unknownInfo;
	}

	@JSONable.JSON(name = "name_unknown_data_type_by_pro")
	public void setUnknownInfo(JSONObject unknownInfo) {
		this.unknownInfo = unknownInfo;
	}

}
