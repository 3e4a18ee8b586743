/*
 * Mutable outcome filled by SafeRequest: status code, copied headers, raw error body, any caught
 * exception, and parsed details for 400, 422 and 403 responses.
 */
package com.uu.common.network;

import org.apache.http.Header;

public class RequestResult {
	ResultCode resultCode;
	Header[] headers;
	String body;
	Exception exception;
	BadRequest badRequest;
	UnprocessableEntity unprocessableEntity;
	UnprocessableEntity forbiddenEntity;

	public final Header[] getHeaders() {
		return headers;
	}

	public final UnprocessableEntity getUnprocessableEntity() {
		return unprocessableEntity;
	}

	public final ResultCode getResultCode() {
		return resultCode;
	}
}
