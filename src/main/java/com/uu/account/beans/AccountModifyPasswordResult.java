/*
 * Request result for a password change. passwordModified and passwordSet start false and can only
 * be raised, never cleared, by their mark methods.
 */
package com.uu.account.beans;

public class AccountModifyPasswordResult extends AccountRequestResult {
	private boolean passwordModified;
	private boolean passwordSet;
	
	public final boolean getPasswordModified() {
		return passwordModified;
	}
	
	public final void markPasswordModified() {
		this.passwordModified = true;
	}

	public final boolean getPasswordSet() {
		return passwordSet;
	}

	public final void markPasswordSet() {
		this.passwordSet = true;
	}
}
