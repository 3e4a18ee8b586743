/*
 * Login response holding a user id, an access token and a refresh token, mapped by @JSON
 * annotations to the keys userid, access_token and refresh_token. All three start null until their
 * setters run.
 */
package com.uu.account.beans;

import com.uu.common.json.JSONable;

public class AccountLoginResult extends JSONable {
	private String userId;
	private String accessToken;
	private String refreshToken;
	
	@JSON(name = "access_token")
	public final String getAccessToken() {
		return accessToken;
	}
	
	@JSON(name = "access_token")
	public final void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
	
	@JSON(name = "refresh_token")
	public final String getRefreshToken() {
		return refreshToken;
	}
	
	@JSON(name = "refresh_token")
	public final void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}
	
	@JSON(name = "userid")
	public final String getUserId() {
		return userId;
	}
	
	@JSON(name = "userid")
	public final void setUserId(String userId) {
		this.userId = userId;
	}
}
