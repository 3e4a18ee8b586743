/*
 * Wraps an integer code, either an HTTP status or a small local value set by SafeRequest, and
 * classifies it; any code from 200 to 299 counts as success.
 */
package com.uu.common.network;

public class ResultCode {
	private int code;

	public ResultCode(int code) {
		this.code = code;
	}

	public final int getCode() {
		return code;
	}

	public final boolean isBadRequest() {
		return code == 400;
	}

	public final boolean isUnprocessable() {
		return code == 422;
	}

	public final boolean isForbidden() {
		return code == 403;
	}

	public final boolean isSuccess() {
		return code >= 200 && code < 300;
	}

}
