/*
 * Password login request whose accessors are tagged with @JSON key names such as userid, client_id
 * and grant_type for JSONable handling. grantType is fixed at "password" with no setter, and
 * forceRefresh starts false.
 */
package com.uu.account.beans;

import com.uu.common.json.JSONable;

public class AccountLoginReq extends JSONable {
	private boolean forceRefresh;
	private String grantType = "password";
	
	private String clientId;
	private String clientSecret;
	private String userId;
	/**
	 * Held as plain text in memory and exposed through getPassword under the password key.
	 */
	private String password;
	private String mobile;
	
	@JSON(name = "force_refresh")
	public final boolean getForceRefresh() {
		return forceRefresh;
	}
	
	/**
	 * Takes no value: it only sets forceRefresh to false, and no method here sets it to true.
	 */
	@JSON(name = "force_refresh")
	public final void resetForceRefresh() {
		this.forceRefresh = false;
	}
	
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
	
	@JSON(name = "client_id")
	public final void setClientId(String clientId) {
		this.clientId = clientId;
	}

	@JSON(name = "client_secret")
	public final void setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
	}
	
	@JSON(name = "userid")
	public final String getUserId() {
		return userId;
	}

	@JSON(name = "userid")
	public final void setUserId(String userId) {
		this.userId = userId;
	}

	@JSON(name = "password")
	public final String getPassword() {
		return password;
	}

	@JSON(name = "password")
	public final void setPassword(String password) {
		this.password = password;
	}

	/**
	 * 设置手机号码
	 */
	@JSON(name = "mobile")
	public final void setMobile(String mobile) {
		this.mobile = mobile;
	}
	
	/**
	 * 获取手机号码
	 */
	@JSON(name = "mobile")
	public final String getMobile() {
		return mobile;
	}
}
