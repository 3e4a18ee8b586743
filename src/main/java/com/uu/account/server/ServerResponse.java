package com.uu.account.server;

/**
 * Result code of a request to the account server and, on success, the parsed reply.
 */
public class ServerResponse<T> {
	private AccountResultCode resultCode;
	private T result;

	public final AccountResultCode getResultCode() {
		return resultCode;
	}

	public final void setResultCode(AccountResultCode resultCode) {
		this.resultCode = resultCode;
	}

	public final T getResult() {
		return result;
	}

	public final void setResult(T result) {
		this.result = result;
	}
}
