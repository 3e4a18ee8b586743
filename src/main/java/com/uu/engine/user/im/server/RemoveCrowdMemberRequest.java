/*
 * Describes a DELETE that removes one member from a crowd, with no body; the path is built from
 * the crowd ID and the member's UU code.
 */
package com.uu.engine.user.im.server;


/**
 * 组长移除成员：DELETE /crowds/{id}/members/{uucode}
 */
class RemoveCrowdMemberRequest extends ImRequest {

	private final String crowdId;

	private final long uucode;

	RemoveCrowdMemberRequest(IMCrowdRequest owner, String crowdId, long uucode) {
		this.crowdId = crowdId;
		this.uucode = uucode;
	}

	@Override
	public String getMethod() {
		return "DELETE";
	}

	@Override
	public String getPath() {
		// For example, crowd "c1" and code 10001 give "/crowds/c1/members/10001".
		return "/crowds/" + crowdId + "/members/" + uucode;
	}
}
