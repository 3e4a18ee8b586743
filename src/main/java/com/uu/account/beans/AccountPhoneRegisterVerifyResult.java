/*
 * Request result for verifying a phone registration, carrying the phone and a token plus three
 * flags. The phoneVerified, registered and completed flags start false, and each can only be
 * raised by its mark method. The phone has a setter only.
 */
package com.uu.account.beans;

public class AccountPhoneRegisterVerifyResult extends AccountRequestResult {
	private String phone;
	private String token;
	private boolean phoneVerified;
	private boolean registered;
	private boolean completed;
	
	public final void setPhone(String phone) {
		this.phone = phone;
	}
	
	public final void setToken(String token) {
		this.token = token;
	}
	
	public final String getToken() {
		return token;
	}
	
	public final boolean getPhoneVerified() {
		return phoneVerified;
	}
	
	public final void markPhoneVerified() {
		this.phoneVerified = true;
	}
	
	public final boolean getRegistered() {
		return registered;
	}
	
	public final void markRegistered() {
		this.registered = true;
	}

	public final boolean getCompleted() {
		return completed;
	}

	public final void markCompleted() {
		this.completed = true;
	}
}
