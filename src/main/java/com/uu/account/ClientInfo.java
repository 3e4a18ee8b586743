package com.uu.account;

/**
 * A further client (id and secret) that gets its own tokens when the user logs in.
 */
class ClientInfo {
	private final String clientId;
	private final String clientSecret;

	ClientInfo(String clientId, String clientSecret) {
		this.clientId = clientId;
		this.clientSecret = clientSecret;
	}

	public final String getClientId() {
		return clientId;
	}

	public final String getClientSecret() {
		return clientSecret;
	}
}
