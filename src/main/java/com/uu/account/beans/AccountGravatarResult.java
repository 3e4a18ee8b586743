/*
 * Request result that also carries a gravatar URL, null until set.
 */
package com.uu.account.beans;

public class AccountGravatarResult extends AccountRequestResult {
	private String gravatarUrl;
	
	public final String getGravatarUrl() {
		return gravatarUrl;
	}
	
	public final void setGravatarUrl(String gravatarUrl) {
		this.gravatarUrl = gravatarUrl;
	}
}
