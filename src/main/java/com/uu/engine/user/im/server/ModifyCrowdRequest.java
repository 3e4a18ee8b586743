/*
 * Renames a crowd with a PUT carrying the new name. It has no parse step, so only the status tells
 * the outcome.
 */
package com.uu.engine.user.im.server;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改讨论组名称：PUT /crowds/{id} {"name": 名称}
 */
class ModifyCrowdRequest extends ImRequest {

	private final String name;

	private final String crowdId;

	/**
	 * The name comes before the crowd id, the reverse of the order in the path.
	 */
	ModifyCrowdRequest(IMCrowdRequest owner, String name, String crowdId) {
		this.name = name;
		this.crowdId = crowdId;
	}

	@Override
	public String getMethod() {
		return "PUT";
	}

	@Override
	public String getPath() {
		return "/crowds/" + crowdId;
	}

	@Override
	public String getBody() {
		try {
			// A JSONException is rethrown unchecked.
			return new JSONObject().put("name", name).toString();
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
