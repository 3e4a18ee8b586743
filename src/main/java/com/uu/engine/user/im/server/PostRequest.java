/*
 * Builds a POST to a path the caller supplies. The body is the given content serialized to JSON,
 * and the reply body is parsed into a JSONObject for the caller to read.
 */
package com.uu.engine.user.im.server;

import com.uu.json.JSONable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布一条内容（心情、动态、问题）：POST 内容的JSON，服务器返回它记下的ID与时间 {<idKey>, created_time}
 */
public class PostRequest extends ImDataRequest {

	/**
	 * The path is passed in whole, so one class can post any kind of content.
	 */
	private final String path;

	private final JSONable content;

	public PostRequest(String path, JSONable content) {
		this.path = path;
		this.content = content;
	}

	@Override
	public String getMethod() {
		return "POST";
	}

	@Override
	public String getPath() {
		return path;
	}

	@Override
	public String getBody() {
		return toJson(content);
	}

	/**
	 * A reply that is not a JSON object throws JSONException instead of returning null.
	 */
	@Override
	public Object parse(String body) throws JSONException {
		return new JSONObject(body);
	}
}
