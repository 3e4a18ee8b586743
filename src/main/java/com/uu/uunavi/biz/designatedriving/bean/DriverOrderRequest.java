/*
 * Collects the values sent when placing an order with a chosen driver: driver id and order number
 * as strings, the start coordinates, start and end addresses, and a remark.
 */
package com.uu.uunavi.biz.designatedriving.bean;

/**
 * 司机下单 请求
 * 
 */
public class DriverOrderRequest {
	
	/**
	 * 司机ID
	 */
	private String driverId;
	
	/**
	 * 订单编号
	 */
	private String orderNo;
	
	/**
	 * 起点经纬度
	 */
	private double startLatitude;
	/**
	 * Start longitude goes with startLatitude. Only the start point has coordinates; the end is
	 * described by address text alone.
	 */
	private double startLongitude;
	
	/**
	 * 起始地址
	 */
	private String startAddress;
	
	/**
	 * 终点名称
	 */
	private String endAddress;
	
	/**
	 * 备注
	 */
	private String remark;

	public final String getDriverId() {
		return driverId;
	}

	public final void setDriverId(String driverId) {
		this.driverId = driverId;
	}

	public final String getOrderNo() {
		return orderNo;
	}

	public final void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public final double getStartLatitude() {
		return startLatitude;
	}

	public final void setStartLatitude(double startLatitude) {
		this.startLatitude = startLatitude;
	}

	public final double getStartLongitude() {
		return startLongitude;
	}

	public final void setStartLongitude(double startLongitude) {
		this.startLongitude = startLongitude;
	}

	public final String getStartAddress() {
		return startAddress;
	}

	public final void setStartAddress(String startAddress) {
		this.startAddress = startAddress;
	}

	public final String getEndAddress() {
		return endAddress;
	}

	public final void setEndAddress(String endAddress) {
		this.endAddress = endAddress;
	}

	public final String getRemark() {
		return remark;
	}

	/**
	 * The remark is free text and is stored as given, null included.
	 */
	public final void setRemark(String remark) {
		this.remark = remark;
	}
}
