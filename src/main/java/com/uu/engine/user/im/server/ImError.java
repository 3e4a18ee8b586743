/*
 * Carries a request's HTTP status and an error code and message set from the server's error
 * details. A fresh instance has code 0, status 0 and no message, so it does not count as a
 * success.
 */
package com.uu.engine.user.im.server;

/**
 * 请求的错误：HTTP状态码，以及按服务器错误明细换算的错误码（0为没有错误）和提示
 */
public class ImError {

	private int httpCode;

	private int errorCode;

	private String message;

	public int getHttpCode() {
		return httpCode;
	}

	public void setHttpCode(int httpCode) {
		this.httpCode = httpCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/** HTTP 2xx 且没有错误码 */
	public boolean isSuccess() {
		// 204 with code 0 is a success. 200 with code -11 is not, and neither is an unset status
		// of 0.
		return httpCode >= 200 && httpCode < 300 && errorCode == 0;
	}
}
