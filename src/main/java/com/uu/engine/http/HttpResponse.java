/*
 * Immutable status and body of one request; a null body becomes an empty string.
 */
package com.uu.engine.http;

/**
 * 一次HTTP请求的应答：状态码与应答体。没有连上服务器时状态码为0
 */
public class HttpResponse {

	private final int statusCode;

	private final String body;

	public HttpResponse(int statusCode, String body) {
		this.statusCode = statusCode;
		this.body = body == null ? "" : body;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getBody() {
		return body;
	}

	/** 2xx 以外（包括没有连上）都是失败 */
	public boolean isFailure() {
		// For example, 200 and 204 are success, while 0, 302 and 422 are failures.
		return statusCode < 200 || statusCode >= 300;
	}

	public boolean isSuccess() {
		return !isFailure();
	}
}
