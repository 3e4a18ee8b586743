package com.uu.uunavi.biz.bo;

/**
 * Holds only an account string, package-visible, with plain accessors.
 */
public class UserRegisterInfoBo {
	String account;

	public final String getAccount() {
		return account;
	}

	public final void setAccount(String account) {
		this.account = account;
	}
}
