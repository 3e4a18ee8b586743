/*
 * Carries the HTTP status and the server's error code from a user-center request; the defaults are
 * status 0 and code "INVALID". The constants are error codes the code field can hold.
 */
package com.uu.engine.user.error;

/**
 * 用户中心请求的错误：HTTP状态码与服务器给出的错误码（没有时为 "INVALID"）
 */
public class ErrorCode {

	/** 账号或密码错误 */
	public static final String BAD_CREDENTIALS = "bad_credentials";

	/** 缺少账号或密码 */
	public static final String MISSING_FIELD = "missing_field";

	/** 没有连上服务器 */
	public static final String NETWORK = "network";

	/**
	 * Protected, so subclasses can set the code after construction.
	 */
	protected String code = "INVALID";

	private int httpCode;

	public ErrorCode() {
	}

	public ErrorCode(int httpCode, String code) {
		this.httpCode = httpCode;
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public int getHttpCode() {
		return httpCode;
	}
}
