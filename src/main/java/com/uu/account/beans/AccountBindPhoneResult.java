/*
 * Request result carrying the bound-phone data plus five status flags. Four flags can only be
 * raised through mark methods and never cleared, so a fresh instance starts with all of them false
 * and each flips at most once. phoneExempt alone has a two-way setter.
 */
package com.uu.account.beans;

public class AccountBindPhoneResult extends AccountRequestResult {
	private AccountBindPhone bindPhone;
	private boolean phoneChecked;
	private boolean phoneLinked;
	private boolean phoneVerified;
	private boolean phoneRequired;
	private boolean phoneExempt;
	
	public final AccountBindPhone getBindPhone() {
		return bindPhone;
	}
	
	public final void setBindPhone(AccountBindPhone bindPhone) {
		this.bindPhone = bindPhone;
	}

	public final boolean getPhoneChecked() {
		return phoneChecked;
	}

	/**
	 * One-way: nothing on this object can set phoneChecked back to false.
	 */
	public final void markPhoneChecked() {
		this.phoneChecked = true;
	}
	
	public final boolean getPhoneLinked() {
		return phoneLinked;
	}

	public final void markPhoneLinked() {
		this.phoneLinked = true;
	}

	public final boolean getPhoneVerified() {
		return phoneVerified;
	}
	
	public final void markPhoneVerified() {
		this.phoneVerified = true;
	}
	
	public final boolean getPhoneRequired() {
		return phoneRequired;
	}

	public final void markPhoneRequired() {
		this.phoneRequired = true;
	}
	
	public final boolean getPhoneExempt() {
		return phoneExempt;
	}

	public final void setPhoneExempt(boolean phoneExempt) {
		this.phoneExempt = phoneExempt;
	}
}
