/*
 * Asks whether a crowd still exists with a GET that has no parse step. The caller reads the answer
 * from the HTTP status.
 */
package com.uu.engine.user.im.server;


/**
 * 讨论组是否还在（邀请是否失效）：GET /crowds/{id}，404为已失效
 */
class CheckExpiredRequest extends ImRequest {

	private final String crowdId;

	CheckExpiredRequest(IMCrowdRequest owner, String crowdId) {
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
}
