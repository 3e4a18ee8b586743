/*
 * Login request using a mobile number, a serie value and a captcha, with @JSON key names on each
 * accessor. grantType is fixed at "mobile_captcha" with no setter, and forceRefresh starts false.
 */
package com.uu.account.beans;

import com.uu.common.json.JSONable;

public class AccountVerifyCodeLoginReq extends JSONable {
	private boolean forceRefresh;
	/**
	 * Grant type constant that differs from the "password" value used by AccountLoginReq.
	 */
	private String grantType = "mobile_captcha";
	
	private String clientId;
	private String clientSecret;
	private String mobile;
	/**
	 * Sent under the key serie alongside captcha; both start null until their setters run.
	 */
	private String serie;
	private String captcha;
	
	@JSON(name = "force_refresh")
	public final boolean getForceRefresh() {
		return forceRefresh;
	}
	
	/**
	 * Takes no value and only clears forceRefresh; no method here sets it to true.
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
	
	@JSON(name = "mobile")
	public final String getMobile() {
		return mobile;
	}

	@JSON(name = "mobile")
	public final void setMobile(String mobile) {
		this.mobile = mobile;
	}

	@JSON(name = "serie")
	public final String getSerie() {
		return serie;
	}

	@JSON(name = "serie")
	public final void setSerie(String serie) {
		this.serie = serie;
	}

	@JSON(name = "captcha")
	public final String getCaptcha() {
		return captcha;
	}

	@JSON(name = "captcha")
	public final void setCaptcha(String captcha) {
		this.captcha = captcha;
	}
}
