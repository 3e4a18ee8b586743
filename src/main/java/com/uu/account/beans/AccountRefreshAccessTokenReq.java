/*
 * Token refresh request whose accessors carry the @JSON key names grant_type, client_id,
 * client_secret and refresh_token. grantType is fixed at "refresh_token" with no setter, while the
 * client credentials and refresh token start null until set.
 */
package com.uu.account.beans;

import com.uu.common.json.JSONable;

public class AccountRefreshAccessTokenReq extends JSONable {
	/**
	 * Constant grant type; the only field here with a non-null default.
	 */
	private String grantType = "refresh_token";
	
	private String clientId;
	private String clientSecret;
	private String refreshToken;
	
	@JSON(name = "grant_type")
	public final String getGrantType() {
		return grantType;
	}

	@JSON(name = "client_id")
	public final String getClientId() {
		return clientId;
	}

	@JSON(name = "client_secret")
	public final String getClientSecret() {
		return clientSecret;
	}

	@JSON(name = "refresh_token")
	public final String getRefreshToken() {
		return refreshToken;
	}
	
	@JSON(name = "client_id")
	public final void setClientId(String clientId) {
		this.clientId = clientId;
	}
	
	@JSON(name = "client_secret")
	public final void setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
	}
	
	@JSON(name = "refresh_token")
	public final void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}
}
