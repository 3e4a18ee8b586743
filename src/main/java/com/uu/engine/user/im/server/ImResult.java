/*
 * Wraps one ImError. isSuccess is false while no error is set, so each producer must call setError
 * even when the call succeeded.
 */
package com.uu.engine.user.im.server;

/**
 * 请求的结果
 */
public class ImResult {

	private ImError error;

	public ImError getError() {
		return error;
	}

	public void setError(ImError error) {
		this.error = error;
	}

	public boolean isSuccess() {
		return error != null && error.isSuccess();
	}
}
