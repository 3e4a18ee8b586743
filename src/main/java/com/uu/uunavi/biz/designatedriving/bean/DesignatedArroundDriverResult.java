/*
 * Returns a list of DriverInfo entries along with success, cache-hit and completed flags. The list
 * is held by reference, so it is null until it is set.
 */
package com.uu.uunavi.biz.designatedriving.bean;

import java.util.List;

/**
 * 获取代驾师傅 结果类
 * 
 */
public class DesignatedArroundDriverResult {
	/**
	 * 是否获取成功
	 */
	private boolean success;
	
	/**
	 * 缓存
	 */
	private boolean cacheHit;
	
	/**
	 * 完成
	 */
	private boolean completed;
	
	/**
	 * 司机集合
	 */
	private List<DriverInfo> drivers;

	public final boolean getSuccess() {
		return success;
	}

	public final void setSuccess(boolean success) {
		this.success = success;
	}

	public final boolean getCacheHit() {
		return cacheHit;
	}

	public final void setCacheHit(boolean cacheHit) {
		this.cacheHit = cacheHit;
	}

	public final boolean getCompleted() {
		return completed;
	}

	public final void setCompleted(boolean completed) {
		this.completed = completed;
	}

	public final List<DriverInfo> getDrivers() {
		return drivers;
	}

	/**
	 * The caller's list is stored directly, so later additions to that list also appear through
	 * getDrivers.
	 */
	public final void setDrivers(List<DriverInfo> drivers) {
		this.drivers = drivers;
	}
}
