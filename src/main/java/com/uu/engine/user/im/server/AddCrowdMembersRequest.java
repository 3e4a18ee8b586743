/*
 * Adds members to a crowd by serialising an IMCrowdRequest.AddMemberArgs holding the member array.
 * It has no parse step, so callers judge the outcome from the HTTP status alone.
 */
package com.uu.engine.user.im.server;


/**
 * 添加讨论组成员：POST /crowds/{id}/members {"members": [...]}
 */
class AddCrowdMembersRequest extends ImRequest {

	private final String crowdId;

	private final long[] members;

	AddCrowdMembersRequest(IMCrowdRequest owner, String crowdId, long[] members) {
		this.crowdId = crowdId;
		this.members = members;
	}

	@Override
	public String getMethod() {
		return "POST";
	}

	@Override
	public String getPath() {
		return "/crowds/" + crowdId + "/members";
	}

	@Override
	public String getBody() {
		IMCrowdRequest.AddMemberArgs args = new IMCrowdRequest.AddMemberArgs();
		args.setMembers(members);
		// toJson turns a serialisation failure into an IllegalArgumentException.
		return toJson(args);
	}
}
