/*
 * Holder for a phone number and a flag saying whether it is bound, both with plain getters and
 * setters.
 */
package com.uu.account.beans;

/**
 * 
 * 返回的绑定数据内容
 *
 */
public class AccountBindPhone {
	
	private String phone;
	private boolean phoneBound;
	
	public final String getPhone() {
		return phone;
	}
	
	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public final boolean getPhoneBound() {
		return phoneBound;
	}

	public final void setPhoneBound(boolean phoneBound) {
		this.phoneBound = phoneBound;
	}
}
