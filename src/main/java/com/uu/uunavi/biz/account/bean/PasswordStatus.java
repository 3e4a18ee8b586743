/*
 * Gson-mapped flag from the JSON key password_set telling whether the account has a password.
 */
package com.uu.uunavi.biz.account.bean;

import com.google.gson.annotations.SerializedName;

public class PasswordStatus {
	
	@SerializedName(value="password_set")
	private boolean passwordSet;

	public boolean isPasswordSet() {
		return passwordSet;
	}
}
