/*
 * Shares location through a link with a POST. It has no parse step, so the outcome is known from
 * the HTTP status only.
 */
package com.uu.engine.user.im.server;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过链接共享位置：POST /location_shares/link {"link": 链接}
 */
class LinkShareRequest extends ImRequest {

	private final String link;

	LinkShareRequest(String link) {
		this.link = link;
	}

	@Override
	public String getMethod() {
		return "POST";
	}

	@Override
	public String getPath() {
		return "/location_shares/link";
	}

	@Override
	public String getBody() {
		try {
			// A JSONException is rethrown unchecked.
			return new JSONObject().put("link", link).toString();
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
