/*
 * Request result for a phone number lookup. Its registered and available flags start false and can
 * only be raised by the mark methods, never cleared.
 */
package com.uu.account.beans;

public class AccountCheckPhoneResult extends AccountRequestResult {
	private String phoneNumber;
	private boolean registered;
	private boolean available;
	
	public final void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public final String getPhoneNumber() {
		return phoneNumber;
	}

	public final boolean getAvailable() {
		return available;
	}

	public final boolean getRegistered() {
		return registered;
	}

	public final void markRegistered() {
		this.registered = true;
	}

	public final void markAvailable() {
		this.available = true;
	}
}
