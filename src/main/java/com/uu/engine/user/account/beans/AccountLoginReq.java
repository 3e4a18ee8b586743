/*
 * Login request body for a password grant. Each property is exposed through annotated getter and
 * setter pairs that use the same JSON name, and some of those names differ from the field names.
 */
package com.uu.engine.user.account.beans;

import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

public class AccountLoginReq extends JSONable {

	private String uucode;
	private String client_id;
	private String client_secret;
	private String password;
	/**
	 * Fixed to "password"; there is no setter, so every request sends this grant type.
	 */
	private String grant_type = "password";
	/**
	 * 手机号码
	 */
	private String phoneNumber;
	private boolean force_refresh;

	@JSONable.JSON(name = "client_id")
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

	@JSON(name = "password")
	public String getPassword() {
		return password;
	}

	/**
	 * phoneNumber is read and written under the JSON name "mobile".
	 */
	@JSON(name = "mobile")
	public String getPhoneNumber() {
		return phoneNumber;
	}

	/**
	 * uucode maps to the JSON name "userid".
	 */
	@JSON(name = "userid")
	public String getUucode() {
		return uucode;
	}

	@JSON(name = "force_refresh")
	public boolean isForce_refresh() {
		return force_refresh;
	}

	@JSON(name = "client_id")
	public void setClient_id(String client_id) {
		this.client_id = client_id;
	}

	@JSON(name = "client_secret")
	public void setClient_secret(String client_secret) {
		this.client_secret = client_secret;
	}

	@JSON(name = "force_refresh")
	public void setForce_refresh(boolean force_refresh) {
		this.force_refresh = force_refresh;
	}

	@JSON(name = "password")
	public void setPassword(String password) {
		this.password = password;
	}

	@JSON(name = "mobile")
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	@JSON(name = "userid")
	public void setUucode(String uucode) {
		this.uucode = uucode;
	}

}
