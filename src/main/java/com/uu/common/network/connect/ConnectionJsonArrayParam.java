/*
 * Wraps a JSONArray as a request body. The array is serialized only when toRequestBody runs, using
 * ConnectionJsonParam's shared media type.
 */
package com.uu.common.network.connect;

import com.squareup.okhttp.RequestBody;

import org.json.JSONArray;

/**
 * JSON array body, sent as application/json in UTF-8.
 */
public class ConnectionJsonArrayParam implements IConnectionParam {
	private final JSONArray json;

	public ConnectionJsonArrayParam(JSONArray json) {
		this.json = json;
	}

	@Override
	public final RequestBody toRequestBody() {
		return RequestBody.create(ConnectionJsonParam.JSON, json.toString());
	}
}
