/*
 * Plain holder pairing a photo URL with an integer photo type, both readable and writable through
 * final accessors.
 */
package com.uu.account.beans;

public class AccountAuthenPhotoInfo {
	private String photoUrl;
	private int photoType;
	
	public final String getPhotoUrl() {
		return photoUrl;
	}
	
	public final void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}
	
	public final int getPhotoType() {
		return photoType;
	}
	
	public final void setPhotoType(int photoType) {
		this.photoType = photoType;
	}
}
