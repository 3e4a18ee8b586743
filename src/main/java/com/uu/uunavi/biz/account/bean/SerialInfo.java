/*
 * Device serial record whose serial string comes from the JSON key serie and has no setter. The
 * lock, bind, active and expired flags map by field name and can also be set in code.
 */
package com.uu.uunavi.biz.account.bean;

import com.google.gson.annotations.SerializedName;

public class SerialInfo {

	private boolean locked;
	@SerializedName(value = "serie")
	private String serie;
	private boolean bound;
	private boolean active;
	private boolean expired; 

	
	/** 设备是否被锁定 */
	public boolean isLocked() {
		return locked;
	}
	public void setLocked(boolean locked) {
		this.locked = locked;
	}
	
	public String getSerie() {
		return serie;
	}
	/** 设备是否被绑定 */
	public boolean isBound() {
		return bound;
	}
	public void setBound(boolean bound) {
		this.bound = bound;
	}
	
	
	/** 是否已有效绑定 */
	public boolean isActive() {
		return active;
	}
	public void setActive(boolean active) {
		this.active = active;
	}
	public boolean isExpired() {
		return expired;
	}
	public void setExpired(boolean expired) {
		this.expired = expired;
	}
	
	
	
}
