/*
 * Wraps a numeric result code and an error entity, with predicates that sort the code into
 * classes.
 */
package com.uu.uunavi.biz.bo;

import com.uu.common.network.UnprocessableEntity;

public class CloudResultCode {

	private int code;
	private UnprocessableEntity error;
	
	public final int getCode() {
		return code;
	}
	
	public final void setCode(int code) {
		this.code = code;
	}
	
	public final void setError(UnprocessableEntity error) {
		this.error = error;
	}

	/**
	 * Success means any 2xx value, that is 200 through 299 inclusive.
	 */
	public final boolean isSuccess() {
		return code >= 200 && code < 300;
	}
	
	public final boolean isForbidden() {
		return 403 == code;
	}
	
	/**
	 * Only codes 1 and 2 count as retryable.
	 */
	public final boolean isRetryable() {
		return 1 == code || 2 == code;
	}	

	public final boolean isNotExist() {
		return 404 == code;
	}

	public final boolean isServerError() {
		return code >= 500 && code < 600;
	}
}
