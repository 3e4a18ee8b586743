/*
 * Holds the order list of a designated-driving query together with success, failure and abort
 * flags.
 */
package com.uu.uunavi.biz.designatedriving.bean;

import java.util.List;

/**
 * 订单列表 结果类
 * 
 */
public class DesignatedDriverOrderListResult {
	/**
	 * 是否成功
	 */
	private boolean success;

	/**
	 * 失败
	 */
	private boolean failed;

	/**
	 * 中止
	 */
	private boolean aborted;

	/**
	 * 订单集合
	 */
	private List<OrderInfo> orderList;

	/**
	 * The flags start false and each changes only one way: success can only be set, failed and
	 * aborted can only be cleared.
	 */
	public final void markSuccess() {
		this.success = true;
	}

	public final void clearFailed() {
		this.failed = false;
	}

	public final void clearAborted() {
		this.aborted = false;
	}

	public final List<OrderInfo> getOrderList() {
		return orderList;
	}

	public final void setOrderList(List<OrderInfo> orderList) {
		this.orderList = orderList;
	}
}
