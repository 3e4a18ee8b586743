/*
 * Creates a crowd from a member array, serialised through IMCrowdRequest.CreateArgs. The reply is
 * read as an IMCrowdRequest.CreateResult.
 */
package com.uu.engine.user.im.server;

import com.uu.json.JsonSerializer;

import org.json.JSONException;

/**
 * 创建讨论组：POST /crowds {"members": [...]}，返回 {crowd_id, members, created_time}
 */
class CreateCrowdRequest extends ImDataRequest {

	private final long[] members;

	CreateCrowdRequest(IMCrowdRequest owner, long[] members) {
		this.members = members;
	}

	@Override
	public String getMethod() {
		return "POST";
	}

	@Override
	public String getPath() {
		return "/crowds";
	}

	@Override
	public String getBody() {
		IMCrowdRequest.CreateArgs args = new IMCrowdRequest.CreateArgs();
		args.setMembers(members);
		// toJson turns a serialisation failure into an IllegalArgumentException.
		return toJson(args);
	}

	@Override
	public Object parse(String body) throws JSONException {
		// A body that does not fit CreateResult throws here, and executeForData then leaves the
		// data null.
		return JsonSerializer.read(body, IMCrowdRequest.CreateResult.class);
	}
}
