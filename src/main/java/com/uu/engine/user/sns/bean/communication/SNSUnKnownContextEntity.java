package com.uu.engine.user.sns.bean.communication;

import com.uu.engine.user.sns.bean.communication.SNSContextEntityStruts.SNSContextEntity;
import com.uu.json.JSONable.JSON;

import org.json.JSONObject;

public class SNSUnKnownContextEntity extends SNSContextEntity {
	private JSONObject unknownInfo;
	
	@JSON(name="name_unknown_data_type_by_pro")
	public JSONObject getUnknownInfo() {
		return unknownInfo;
	}
	@JSON(name="name_unknown_data_type_by_pro")
	public void setUnknownInfo(JSONObject unknownInfo) {
		this.unknownInfo = unknownInfo;
	}
}
