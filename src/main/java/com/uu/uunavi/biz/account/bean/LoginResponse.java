/*
 * Login reply filled by Gson, mapping userid, access_token and refresh_token to the id and token
 * fields. success and status come from keys of the same name and, like extraInfo, can also be set
 * in code.
 */
package com.uu.uunavi.biz.account.bean;

import com.google.gson.annotations.SerializedName;

public class LoginResponse {

	private boolean success;
	private int status;

	@SerializedName(value = "userid")
	private String userId;

	@SerializedName(value = "access_token")
	private String accessToken;

	@SerializedName(value = "refresh_token")
	private String refreshToken;

	private String extraInfo;

	public void setExtraInfo(String info) {
		extraInfo = info;
	}

	public String getUserId() {
		return userId;
	}

	public LoginResponse() {

	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public int getStatus() {
		return status;
	}

	public boolean isSuccess() {
		return success;
	}

}
