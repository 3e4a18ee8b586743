/*
 * Login request body for a phone-number and captcha grant; getter and setter pairs share JSON
 * names, and several differ from the field names.
 */
package com.uu.engine.user.account.beans;

import com.uu.json.JSONable;

public class AccountVerifyCodeLoginReq extends JSONable {

	/**
	 * Fixed to "mobile_captcha" with no setter, so every request sends this grant type.
	 */
	private String grant_type = "mobile_captcha";
	private String client_id;
	private String client_secret;
	private boolean force_refresh;

	/**
	 * 手机号码
	 */
	private String phoneNumber;

	/**
	 * 验证码
	 */
	private String captcha;

	/**
	 * 验证码序列
	 */
	private String serieCode;

	@JSONable.JSON(name = "captcha")
	public String getCaptcha() {
		return captcha;
	}

	@JSONable.JSON(name = "client_id")
	public String getClient_id() {
		return client_id;
	}

	@JSONable.JSON(name = "client_secret")
	public String getClient_secret() {
		return client_secret;
	}

	@JSONable.JSON(name = "grant_type")
	public String getGrant_type() {
		return grant_type;
	}

	/**
	 * phoneNumber is read and written under the JSON name "mobile".
	 */
	@JSONable.JSON(name = "mobile")
	public String getPhoneNumber() {
		return phoneNumber;
	}

	/**
	 * serieCode is read and written under the JSON name "serie".
	 */
	@JSONable.JSON(name = "serie")
	public String getSerieCode() {
		return serieCode;
	}

	@JSONable.JSON(name = "force_refresh")
	public boolean isForce_refresh() {
		return force_refresh;
	}

	@JSONable.JSON(name = "captcha")
	public void setCaptcha(String captcha) {
		this.captcha = captcha;
	}

	@JSONable.JSON(name = "client_id")
	public void setClient_id(String client_id) {
		this.client_id = client_id;
	}

	@JSONable.JSON(name = "client_secret")
	public void setClient_secret(String client_secret) {
		this.client_secret = client_secret;
	}

	@JSONable.JSON(name = "force_refresh")
	public void setForce_refresh(boolean force_refresh) {
		this.force_refresh = force_refresh;
	}

	@JSONable.JSON(name = "mobile")
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	@JSONable.JSON(name = "serie")
	public void setSerieCode(String serieCode) {
		this.serieCode = serieCode;
	}

}
