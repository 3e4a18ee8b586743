/*
 * Carries the outcome of a binding lookup for password recovery: the RequestResult, wrapped in
 * ResponseStatus, plus the bound phone, the email and whether that email is verified. The
 * constructor turns a null phone or email into an empty string. The status object passes each
 * question straight to the wrapped result.
 */
package com.uu.engine.user.account.data;

import com.uu.engine.net.result.RequestResult;

/**
 * 找回密码用的绑定情况：绑定的手机号与邮箱，以及查询的结果
 */
public class FindPasswordInfo {

	private final ResponseStatus responseStatus;

	private final String phone;

	private final String email;

	private final boolean emailVerified;

	public FindPasswordInfo(RequestResult result, String phone, String email, boolean emailVerified) {
		this.responseStatus = new ResponseStatus(result);
		this.phone = phone == null ? "" : phone;
		this.email = email == null ? "" : email;
		this.emailVerified = emailVerified;
	}

	public ResponseStatus getResponseStatus() {
		return responseStatus;
	}

	/** 绑定的手机号，没有时为空串 */
	public String getPhone() {
		return phone;
	}

	/** 绑定的邮箱，没有时为空串 */
	public String getEmail() {
		return email;
	}

	public boolean isEmailVerified() {
		return emailVerified;
	}

	/** 查询是否成功，失败时服务器的说明 */
	public static class ResponseStatus {

		private final RequestResult result;

		/**
		 * Package-private, so outside this package only FindPasswordInfo's constructor creates
		 * one.
		 */
		ResponseStatus(RequestResult result) {
			this.result = result;
		}

		public boolean isSuccess() {
			return result.isSuccess();
		}

		public boolean hasErrorMessage() {
			return result.hasMessage();
		}

		public String getErrorMessage() {
			return result.getMessage();
		}
	}
}
