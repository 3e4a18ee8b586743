/*
 * Holds one order's status record: order number, a numeric status, the driver name, and a short
 * status name with a longer description.
 */
package com.uu.uunavi.biz.designatedriving.bean;

/**
 * 订单状态 实体
 * 
 */
public class OrderStatusInfo {
	/**
	 * 订单编号
	 */
	private String orderNo;
	
	/**
	 * 订单状态
	 */
	private int status;
	
	/**
	 * 司机姓名
	 */
	private String driverName;
	
	/**
	 * 状态名称
	 */
	private String statusName;
	
	/**
	 * 订单状态信息
	 */
	private String statusDesc;

	public final void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public final String getDriverName() {
		return driverName;
	}

	public final void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public final void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public final String getStatusDesc() {
		return statusDesc;
	}

	public final void setStatusDesc(String statusDesc) {
		this.statusDesc = statusDesc;
	}

	public final int getStatus() {
		return status;
	}

	/**
	 * The numeric code is stored as given and is never checked against statusName or statusDesc,
	 * which are set separately.
	 */
	public final void setStatus(int status) {
		this.status = status;
	}
}
