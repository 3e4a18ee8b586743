/*
 * One remembered login as filed in SessionStore's map: the key it is stored under, its token and
 * its user id, all null until set.
 */
package com.uu.uunavi.biz.account.model;

public class LoginEntry {

	private String key;
	private String token;
	private String userId;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
