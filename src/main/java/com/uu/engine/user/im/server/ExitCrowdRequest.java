/*
 * Leaves a crowd with a DELETE and no body. The outcome is known only from the HTTP status.
 */
package com.uu.engine.user.im.server;


/**
 * 退出讨论组：DELETE /crowds/{id}/members/self，404为已不在组里
 */
class ExitCrowdRequest extends ImRequest {

	private final String crowdId;

	ExitCrowdRequest(IMCrowdRequest owner, String crowdId) {
		this.crowdId = crowdId;
	}

	@Override
	public String getMethod() {
		return "DELETE";
	}

	@Override
	public String getPath() {
		return "/crowds/" + crowdId + "/members/self";
	}
}
