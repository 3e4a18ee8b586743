/*
 * Describes one request by its method, a path relative to the base URL, an optional body and
 * whether the access key goes with it. BaseImRequest.execute reads all four.
 */
package com.uu.engine.user.im.server;

import com.uu.json.JSONable;
import com.uu.json.JsonSerializer;

import org.json.JSONException;

/**
 * 一个用户中心请求：方法、路径（相对服务器地址）和JSON请求体
 */
public abstract class ImRequest {

	public abstract String getMethod();

	public abstract String getPath();

	/** 是否带上当前账号的访问令牌；换令牌的请求不带 */
	public boolean isAuthorized() {
		return true;
	}

	/** 请求体，没有时为null */
	public String getBody() {
		return null;
	}

	/** 把请求参数对象写成JSON文本 */
	protected static String toJson(JSONable args) {
		// A serialisation failure becomes IllegalArgumentException, so body builders need no
		// checked handling.
		try {
			return JsonSerializer.write(args).toString();
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
