/*
 * Saves a crowd's message setting with a PUT and returns the server's reply as a raw JSONObject.
 */
package com.uu.engine.user.im.server;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 讨论组的消息设置：PUT /crowds/{id}/setting {"setting": 值}，返回服务器保存的设置
 */
class CrowdSettingRequest extends ImDataRequest {

	private final String crowdId;

	private final double setting;

	CrowdSettingRequest(IMCrowdRequest owner, String crowdId, double setting) {
		this.crowdId = crowdId;
		this.setting = setting;
	}

	@Override
	public String getMethod() {
		return "PUT";
	}

	@Override
	public String getPath() {
		return "/crowds/" + crowdId + "/setting";
	}

	@Override
	public String getBody() {
		try {
			// org.json rejects NaN and infinite doubles with a JSONException, which surfaces here
			// as IllegalArgumentException.
			return new JSONObject().put("setting", setting).toString();
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	public Object parse(String body) throws JSONException {
		// Any JSON object is accepted as-is, so callers must read the fields they need themselves.
		return new JSONObject(body);
	}
}
