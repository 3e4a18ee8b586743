/*
 * Turns an HttpTask into a success flag and a message for the user. On failure it first tries a
 * fixed text for the first 422 error, then the "message" field of the raw body. When neither gives
 * one, the message stays null.
 */
package com.uu.engine.net.result;

import com.uu.engine.http.EntityError;
import com.uu.engine.http.HttpTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个请求的结果：是否成功，失败时服务器给的说明（没有时为null）
 */
public class RequestResult {

	private final boolean success;

	private final String message;

	public RequestResult(boolean success, String message) {
		this.success = success;
		this.message = message;
	}

	/** 由请求的应答得出：2xx为成功，否则取应答里的 message（422时先按第一个错误的字段说明） */
	public static RequestResult of(HttpTask task) {
		if (task.getResponse().isSuccess()) {
			return new RequestResult(true, null);
		}
		String message = null;
		if (task.getEntity() != null && task.getEntity().getErrors() != null
				&& task.getEntity().getErrors().length > 0) {
			// Only the first error is looked at; a field other than captcha or email yields null,
			// and the code falls through to the body's message.
			message = messageOf(task.getEntity().getErrors()[0]);
		}
		if (message == null) {
			try {
				// optString with a null fallback gives null when the key is absent. A body that
				// isn't JSON, such as the empty body of a status-0 reply, lands in the catch.
				message = new JSONObject(task.getResponse().getBody()).optString("message", null);
			} catch (JSONException e) {
				message = null;
			}
		}
		return new RequestResult(false, message);
	}

	/** 一条错误给用户看的说明：验证码、邮箱的错误；其他字段为null */
	private static String messageOf(EntityError error) {
		if ("captcha".equals(error.getField())) {
			return "验证码错误或已失效";
		}
		if ("email".equals(error.getField())) {
			// Any email code other than already_exists, such as invalid or missing, is shown as a
			// bad format.
			return "already_exists".equals(error.getCode()) ? "该邮箱已被其他账号绑定" : "邮箱格式不正确";
		}
		return null;
	}

	public boolean isSuccess() {
		return success;
	}

	public boolean hasMessage() {
		// An empty message counts as no message.
		return message != null && message.length() > 0;
	}

	public String getMessage() {
		return message;
	}
}
