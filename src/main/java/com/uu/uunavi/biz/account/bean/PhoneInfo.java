/*
 * Phone and notification state for an account. Gson fills mobile and verified from their keys and
 * the other flags by field name, while setters let code adjust the binding, push, hidden and SMS
 * flags.
 */
package com.uu.uunavi.biz.account.bean;

import com.google.gson.annotations.SerializedName;

public class PhoneInfo {

	@SerializedName(value = "mobile")
	private String mobile;

	@SerializedName(value = "verified")
	private boolean verified;
	
	private boolean mobileBound;
	private boolean emailBound;
	private boolean notifyEnabled;//是否开启推送
	
	private boolean hidden; 
	/**
	 * Starts true, so SMS stays allowed unless the reply or setAllowSms turns it off.
	 */
	private boolean allowSms = true;
	
	public boolean isMobileBound() {
		return mobileBound;
	}
	public void setMobileBound(boolean mobileBound) {
		this.mobileBound = mobileBound;
	}
	public String getMobile() {
		return mobile;
	}
	public boolean isVerified() {
		return verified;
	}
	
	public void setNotifyEnabled(boolean notifyEnabled) {
		this.notifyEnabled = notifyEnabled;
	}
	public boolean isNotifyEnabled() {
		return notifyEnabled;
	}
	public void setEmailBound(boolean emailBound) {
		this.emailBound = emailBound;
	}
	public boolean isEmailBound() {
		return emailBound;
	}
	
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
	
	public void setAllowSms(boolean allowSms) {
		this.allowSms = allowSms;
	}
	public boolean isAllowSms() {
		return allowSms;
	}
	
}
