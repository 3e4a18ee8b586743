/*
 * Wraps a JSONObject as a request body. It is serialized only when toRequestBody is called, so
 * edits made to the object before the request is built are sent.
 */
package com.uu.common.network.connect;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import org.json.JSONObject;

/**
 * JSON object body, sent as application/json in UTF-8.
 */
public class ConnectionJsonParam implements IConnectionParam {
	static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

	private final JSONObject json;

	public ConnectionJsonParam(JSONObject json) {
		this.json = json;
	}

	@Override
	public final RequestBody toRequestBody() {
		return RequestBody.create(JSON, json.toString());
	}
}
