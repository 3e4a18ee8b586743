/*
 * Request body for exchanging a refresh token; client id, secret and token are set by the caller.
 */
package com.uu.engine.user.account.beans;

import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

public class AccountRefreshAccessTokenReq extends JSONable {

	private String client_id;
	private String client_secret;
	/**
	 * Fixed to "refresh_token" with no setter, so every request sends this grant type.
	 */
	private String grant_type = "refresh_token";
	private String refresh_token;

	@JSON(name = "client_id")
	public String getClient_id() {
		return client_id;
	}

	@JSON(name = "client_secret")
	public String getClient_secret() {
		return client_secret;
	}

	@JSON(name = "grant_type")
	public String getGrant_type() {
		return grant_type;
	}

	@JSON(name = "refresh_token")
	public String getRefresh_token() {
		return refresh_token;
	}

	@JSON(name = "client_id")
	public void setClient_id(String client_id) {
		this.client_id = client_id;
	}

	@JSON(name = "client_secret")
	public void setClient_secret(String client_secret) {
		this.client_secret = client_secret;
	}

	@JSON(name = "refresh_token")
	public void setRefresh_token(String refresh_token) {
		this.refresh_token = refresh_token;
	}

}
