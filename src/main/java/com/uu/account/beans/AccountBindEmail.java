/*
 * Holds an email address and whether it is verified; both fields have setters only.
 */
package com.uu.account.beans;

public class AccountBindEmail {
	private String email;
	private boolean verified;
	
	public final void setEmail(String email) {
		this.email = email;
	}
	
	public final void setVerified(boolean verified) {
		this.verified = verified;
	}
}
