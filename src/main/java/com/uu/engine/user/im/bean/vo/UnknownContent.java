/*
 * Wraps a raw org.json JSONObject as one property, stored and returned as the same reference.
 */
package com.uu.engine.user.im.bean.vo;

import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

import org.json.JSONObject;

public class UnknownContent extends JSONable {

	private JSONObject unknownInfo;

	public UnknownContent() {
		super();
	}

	@JSON(name = "name_unknown_data_type_by_pro")
	public JSONObject getUnknownInfo() {
		return unknownInfo;
	}

	@JSON(name = "name_unknown_data_type_by_pro")
	public void setUnknownInfo(JSONObject unknownInfo) {
		this.unknownInfo = unknownInfo;
	}
}
