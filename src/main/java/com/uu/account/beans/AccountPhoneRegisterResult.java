/*
 * Request result for phone registration, holding the phone number and a codeSent flag that only
 * markCodeSent can raise.
 */
package com.uu.account.beans;

public class AccountPhoneRegisterResult extends AccountRequestResult {
	private String phone;
	private boolean codeSent;
	
	public final void setPhone(String phone) {
		this.phone = phone;
	}
	
	public final String getPhone() {
		return phone;
	}
	
	public final boolean getCodeSent() {
		return codeSent;
	}
	
	public final void markCodeSent() {
		this.codeSent = true;
	}
}
