/*
 * Carries an order's state as five boolean flags plus an OrderStatusInfo that holds the numeric
 * status, driver name and status texts.
 */
package com.uu.uunavi.biz.designatedriving.bean;

/**
 * No rule links paid, cancelled, finished and refundable. Each is set on its own, so callers
 * decide which combinations they accept.
 */
public class DesignatedOrderStatusResult {
	/**
	 * 成功
	 */
	private boolean success;
	
	/**
	 * 支付
	 */
	private boolean paid;
	
	/**
	 * 取消订单
	 */
	private boolean cancelled;
	
	/**
	 * 完成
	 */
	private boolean finished;
	
	/**
	 * 是否可退款
	 */
	private boolean refundable;
	
	/**
	 * 订单状态
	 */
	private OrderStatusInfo orderStatus;

	public final boolean getRefundable() {
		return refundable;
	}

	public final void setRefundable(boolean refundable) {
		this.refundable = refundable;
	}

	public final boolean getSuccess() {
		return success;
	}

	public final void setSuccess(boolean success) {
		this.success = success;
	}

	public final boolean getPaid() {
		return paid;
	}

	public final void setPaid(boolean paid) {
		this.paid = paid;
	}

	public final boolean getCancelled() {
		return cancelled;
	}

	public final void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	public final boolean getFinished() {
		return finished;
	}

	public final void setFinished(boolean finished) {
		this.finished = finished;
	}

	public final OrderStatusInfo getOrderStatus() {
		return orderStatus;
	}

	/**
	 * The status record is held by reference and stays null until it is set.
	 */
	public final void setOrderStatus(OrderStatusInfo orderStatus) {
		this.orderStatus = orderStatus;
	}
}
