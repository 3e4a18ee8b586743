/*
 * Shares location with a phone number through a POST and reads the shared id from the reply. It
 * uses the same parser as AccountShareRequest.
 */
package com.uu.engine.user.im.server;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按手机号共享位置：POST /location_shares/mobile {"mobile": 手机号}，返回 {shared_id}
 */
class PhoneShareRequest extends ImDataRequest {

	private final String mobile;

	PhoneShareRequest(String mobile) {
		this.mobile = mobile;
	}

	@Override
	public String getMethod() {
		return "POST";
	}

	@Override
	public String getPath() {
		return "/location_shares/mobile";
	}

	@Override
	public String getBody() {
		try {
			// A JSONException is rethrown unchecked.
			return new JSONObject().put("mobile", mobile).toString();
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	public Object parse(String body) throws JSONException {
		// Called only for a 2xx reply with a non-empty body.
		return IMFriendLocationShareRequest.parseSharedId(body);
	}
}
