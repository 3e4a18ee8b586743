/*
 * Holds one result code; NOT_FOUND shares its value, 404, with the HTTP status that SnsRequest
 * maps onto it.
 */
package com.uu.engine.user.sns.server;

/**
 * 朋友圈请求的结果：OK 取到了，NOT_FOUND 服务器上没有，FAILED 网络或服务器出错
 */
public class SnsServerResponse {

	public static final int FAILED = 0;

	public static final int OK = 1;

	public static final int NOT_FOUND = 404;

	private final int code;

	public SnsServerResponse(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
