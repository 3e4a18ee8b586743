/*
 * Login response that holds the access and refresh tokens and user id under their JSON names, plus
 * error and time fields.
 */
package com.uu.engine.user.account.beans;

import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

public class AccountLoginResult extends JSONable {
	private String refreshKey;
	private String accessKey;
	private String uucode;
	private com.uu.engine.user.error.ErrorCode errorCode;
	private long authorizeTime;
	private long expiresTime;

	/**
	 * accessKey maps to "access_token" and refreshKey to "refresh_token".
	 */
	@JSONable.JSON(name = "access_token")
	public String getAccessKey() {
		return accessKey;
	}

	/**
	 * authorizeTime, expiresTime and errorCode carry no JSON annotation, so only the setters below
	 * fill them.
	 */
	public long getAuthorizeTime() {
		return authorizeTime;
	}

	public com.uu.engine.user.error.ErrorCode getErrorCode() {
		return errorCode;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	@JSON(name = "refresh_token")
	public String getRefreshKey() {
		return refreshKey;
	}

	@JSON(name = "userid")
	public String getUucode() {
		return uucode;
	}

	@JSONable.JSON(name = "access_token")
	public void setAccessKey(String accessKey) {
		this.accessKey = accessKey;
	}

	public void setAuthorizeTime(long authorizeTime) {
		this.authorizeTime = authorizeTime;
	}

	public void setErrorCode(com.uu.engine.user.error.ErrorCode errorCode) {
		this.errorCode = errorCode;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}

	@JSON(name = "refresh_token")
	public void setRefreshKey(String refreshKey) {
		this.refreshKey = refreshKey;
	}

	@JSON(name = "userid")
	public void setUucode(String uucode) {
		this.uucode = uucode;
	}
}
