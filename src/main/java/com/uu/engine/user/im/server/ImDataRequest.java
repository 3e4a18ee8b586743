/*
 * Adds a parse step to ImRequest. executeForData calls it only for a 2xx reply with a non-empty
 * body.
 */
package com.uu.engine.user.im.server;

import org.json.JSONException;

/**
 * 有返回数据的请求：成功时由 parse 把应答体读成对象
 */
public abstract class ImDataRequest extends ImRequest {

	public abstract Object parse(String body) throws JSONException;
}
