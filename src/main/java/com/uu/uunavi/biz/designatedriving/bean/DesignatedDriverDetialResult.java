/*
 * Bundles a DriverDetailInfo with four boolean flags for a driver-detail request. The detail
 * reference and each flag are set separately.
 */
package com.uu.uunavi.biz.designatedriving.bean;

/**
 * 代驾师傅详情结果类
 * 
 */
public class DesignatedDriverDetialResult {
	/**
	 * 成功
	 */
	private boolean success;
	
	/**
	 * 权限
	 */
	private boolean authorized;
	
	/**
	 * 是否可用
	 */
	private boolean valid;
	
	/**
	 * 是否空闲
	 */
	private boolean available;
	
	/**
	 * 司机的详细信息
	 */
	private DriverDetailInfo driverDetail;

	public final boolean getSuccess() {
		return success;
	}

	public final void setSuccess(boolean success) {
		this.success = success;
	}

	public final boolean getAuthorized() {
		return authorized;
	}

	public final void setAuthorized(boolean authorized) {
		this.authorized = authorized;
	}

	public final boolean getValid() {
		return valid;
	}

	public final void setValid(boolean valid) {
		this.valid = valid;
	}

	/**
	 * Available is stored apart from valid, so a driver record can be valid and still not free.
	 */
	public final boolean getAvailable() {
		return available;
	}

	public final void setAvailable(boolean available) {
		this.available = available;
	}

	public final DriverDetailInfo getDriverDetail() {
		return driverDetail;
	}

	/**
	 * Stores the reference without copying it; null is kept as well, so getDriverDetail may return
	 * null.
	 */
	public final void setDriverDetail(DriverDetailInfo driverDetail) {
		this.driverDetail = driverDetail;
	}
}
