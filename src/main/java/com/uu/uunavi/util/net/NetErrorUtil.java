package com.uu.uunavi.util.net;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

/**
 * Turns a failed Volley request into a message for the user.
 */
public class NetErrorUtil {

	/**
	 * Gives the text for one error of a 403/422 body; null or empty falls back to the body's
	 * message.
	 */
	public interface ErrorMessageHandler {
		String getMessage(UnprocessableEntity.Error error);
	}

	/**
	 * No connection and time-outs get their own text. A reply with an error body gives the
	 * handler's text for its first error, else the body's message; any other reply names its
	 * status.
	 */
	public static String getErrorMessage(VolleyError error, ErrorMessageHandler handler) {
		if (error instanceof NoConnectionError) {
			return "网络连接不可用，请检查网络设置";
		}
		if (error instanceof TimeoutError) {
			return "网络连接超时，请稍后重试";
		}
		NetworkResponse response = error != null ? error.networkResponse : null;
		if (response == null) {
			return "网络请求失败，请稍后重试";
		}
		UnprocessableEntity entity = parseEntity(response);
		if (entity != null) {
			UnprocessableEntity.Error[] errors = entity.getErrors();
			if (handler != null && errors != null && errors.length > 0) {
				String message = handler.getMessage(errors[0]);
				if (!TextUtils.isEmpty(message)) {
					return message;
				}
			}
			if (!TextUtils.isEmpty(entity.getMessage())) {
				return entity.getMessage();
			}
		}
		return "服务器错误（" + response.statusCode + "），请稍后重试";
	}

	/**
	 * The {"message", "errors":[...]} body, or null when the body is empty or not that JSON.
	 */
	static UnprocessableEntity parseEntity(NetworkResponse response) {
		if (response.data == null || response.data.length == 0) {
			return null;
		}
		try {
			return new Gson().fromJson(new String(response.data, "UTF-8"), UnprocessableEntity.class);
		} catch (Exception e) {
			return null;
		}
	}
}
