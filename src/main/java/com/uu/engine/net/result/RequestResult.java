package com.uu.engine.net.result;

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

	/** 由请求的应答得出：2xx为成功，否则取应答里的 message（422时先取第一个错误的代码） */
	public static RequestResult of(HttpTask task) {
		if (task.getResponse().isSuccess()) {
			return new RequestResult(true, null);
		}
		String message = null;
		if (task.getEntity() != null && task.getEntity().getErrors() != null
				&& task.getEntity().getErrors().length > 0) {
			message = task.getEntity().getErrors()[0].getField() + " " + task.getEntity().getErrors()[0].getCode();
		} else {
			try {
				message = new JSONObject(task.getResponse().getBody()).optString("message", null);
			} catch (JSONException e) {
				message = null;
			}
		}
		return new RequestResult(false, message);
	}

	public boolean isSuccess() {
		return success;
	}

	public boolean hasMessage() {
		return message != null && message.length() > 0;
	}

	public String getMessage() {
		return message;
	}
}
