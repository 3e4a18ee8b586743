/*
 * Pairs a login result with an error code; it counts as a success only when no error is set and a
 * result exists, so a null result without an error is still a failure.
 */
package com.uu.engine.user.account.result;

import com.uu.engine.user.account.beans.AccountLoginResult;
import com.uu.engine.user.error.ErrorCode;

/**
 * 登录的结果：成功时为服务器发的令牌，失败时为错误
 */
public class LoginResult {

	private final AccountLoginResult result;

	private final ErrorCode error;

	public LoginResult(AccountLoginResult result, ErrorCode error) {
		this.result = result;
		this.error = error;
	}

	public boolean isSuccess() {
		return error == null && result != null;
	}

	public AccountLoginResult getResult() {
		return result;
	}

	public ErrorCode getErrorCode() {
		return error;
	}
}
