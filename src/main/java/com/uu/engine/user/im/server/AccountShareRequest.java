/*
 * Asks the server to share location with an account and reads the shared id from the reply. The
 * reply is parsed with the same helper that PhoneShareRequest uses.
 */
package com.uu.engine.user.im.server;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按账号共享位置：POST /location_shares/account {"account": 账号}，返回 {shared_id}
 */
class AccountShareRequest extends ImDataRequest {

	private final String account;

	AccountShareRequest(String account) {
		this.account = account;
	}

	@Override
	public String getMethod() {
		return "POST";
	}

	@Override
	public String getPath() {
		return "/location_shares/account";
	}

	@Override
	public String getBody() {
		try {
			// A JSONException from building the body is rethrown unchecked, so callers need no
			// checked handling.
			return new JSONObject().put("account", account).toString();
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	public Object parse(String body) throws JSONException {
		// executeForData calls this only for a 2xx reply with a non-empty body.
		return IMFriendLocationShareRequest.parseSharedId(body);
	}
}
