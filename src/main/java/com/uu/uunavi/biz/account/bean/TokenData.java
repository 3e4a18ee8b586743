/*
 * Token pair parsed by Gson from access_token and refresh_token, plus an expireTime mapped by
 * field name that callers may overwrite.
 */
package com.uu.uunavi.biz.account.bean;

import com.google.gson.annotations.SerializedName;

public class TokenData {
	@SerializedName(value = "access_token")
	private String accessToken;

	@SerializedName(value = "refresh_token")
	private String refreshToken;
	
	private int expireTime;

	public String getRefreshToken() {
		return refreshToken;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public int getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(int expireTime) {
		this.expireTime = expireTime;
	}

}
