/*
 * Holder for an authentication status code and its photo details, filled only through setters.
 */
package com.uu.account.beans;

public class AccountAuthenInfo {
	private int authenStatus;
	private AccountAuthenPhotoInfo photoInfo;
	
	public final void setPhotoInfo(AccountAuthenPhotoInfo info) {
		this.photoInfo = info;
	}
	
	public final void setAuthenStatus(int status) {
		this.authenStatus = status;
	}
}
