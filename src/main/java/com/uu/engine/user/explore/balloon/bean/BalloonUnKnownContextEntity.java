/*
 * Holder for one raw org.json JSONObject stored under the key "name_unknown_data_type_by_pro",
 * read and written through a getter and setter that share that name.
 */
package com.uu.engine.user.explore.balloon.bean;

import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

import org.json.JSONObject;

public class BalloonUnKnownContextEntity extends JSONable {

	private JSONObject unknownInfo;

	@JSON(name = "name_unknown_data_type_by_pro")
	public JSONObject getUnknownInfo() {
		return unknownInfo;
	}

	@JSON(name = "name_unknown_data_type_by_pro")
	public void setUnknownInfo(JSONObject unknownInfo) {
		this.unknownInfo = unknownInfo;
	}

}
