/*
 * Describes the result of deleting an order as three independent boolean flags (success, deleted
 * and notified), each false until its setter is called with true.
 */
package com.uu.uunavi.biz.designatedriving.bean;

/**
 * 删除订单 结果类
 * 
 */
public class DesignatedDriverDeleteOrderResult {
	/**
	 * 是否成功
	 */
	private boolean success;
	
	/**
	 * 删除
	 */
	private boolean deleted;
	
	/**
	 * 已通知
	 */
	private boolean notified;

	public final boolean getSuccess() {
		return success;
	}

	public final void setSuccess(boolean success) {
		this.success = success;
	}

	public final boolean getDeleted() {
		return deleted;
	}

	public final void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public final boolean getNotified() {
		return notified;
	}

	public final void setNotified(boolean notified) {
		this.notified = notified;
	}
}
