package com.uu.account.server;

import com.uu.common.network.ResultCode;

/**
 * Outcome of an account request: the HTTP status, or one of the internal codes of
 * {@link ResultCode} (1 network, 2 cancelled, 3 parse failure).
 */
public class AccountResultCode extends ResultCode {

	public AccountResultCode() {
		this(0);
	}

	public AccountResultCode(int code) {
		super(code);
	}

	/**
	 * The server refused the session (403): the tokens are no longer valid.
	 */
	public final boolean isExpired() {
		return getCode() == 403;
	}

	public final boolean isInvalid() {
		return isExpired();
	}
}
