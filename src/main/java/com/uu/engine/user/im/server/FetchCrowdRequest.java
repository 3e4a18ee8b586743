/*
 * Reads a crowd's basic information into CrowdBaseInfo. It uses the same GET path as
 * CheckExpiredRequest but also parses the reply.
 */
package com.uu.engine.user.im.server;

import com.uu.engine.user.im.bean.vo.CrowdBaseInfo;
import com.uu.json.JsonSerializer;

import org.json.JSONException;

/**
 * 讨论组的名称与组长：GET /crowds/{id}
 */
class FetchCrowdRequest extends ImDataRequest {

	private final String crowdId;

	FetchCrowdRequest(IMCrowdRequest owner, String crowdId) {
		this.crowdId = crowdId;
	}

	@Override
	public String getMethod() {
		return "GET";
	}

	@Override
	public String getPath() {
		return "/crowds/" + crowdId;
	}

	@Override
	public Object parse(String body) throws JSONException {
		// A reply that cannot be read throws, and executeForData then leaves the data null.
		return JsonSerializer.read(body, CrowdBaseInfo.class);
	}
}
