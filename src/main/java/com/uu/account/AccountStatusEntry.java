package com.uu.account;

/**
 * Tokens of one client, kept in memory in {@link com.uu.account.beans.AccountStatus}.
 */
public class AccountStatusEntry {
	private String uid;
	private String accessToken;
	private String refreshToken;

	public final String getUid() {
		return uid;
	}

	public final void setUid(String uid) {
		this.uid = uid;
	}

	/** The entry is keyed by the client id, kept as its uid. */
	public final String getClientId() {
		return uid;
	}

	public final String getAccessToken() {
		return accessToken;
	}

	public final void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public final String getRefreshToken() {
		return refreshToken;
	}

	public final void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}
}
