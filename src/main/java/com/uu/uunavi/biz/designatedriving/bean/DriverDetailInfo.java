/*
 * Holds one driver's profile: name, phone, car model and four integer values for driving years,
 * completed orders, seats and total orders.
 */
package com.uu.uunavi.biz.designatedriving.bean;

/**
 * Completed orders and total orders are separate ints, and nothing here keeps orderCount at or
 * below totalOrders.
 */
public class DriverDetailInfo {
	/**
	 * 司机姓名
	 */
	private String driverName;
	
	/**
	 * 驾驶年限
	 */
	private int drivingYears;

	/**
	 * 司机电话号码
	 */
	private String phone;

	/**
	 * 完成订单数
	 */
	private int orderCount;

	/**
	 * 轿车模型
	 */
	private String carModel;

	/**
	 * 座位数量
	 */
	private int seatCount;

	/**
	 * 订单总数
	 */
	private int totalOrders;

	public final String getDriverName() {
		return driverName;
	}

	public final void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public final int getDrivingYears() {
		return drivingYears;
	}

	public final void setDrivingYears(int drivingYears) {
		this.drivingYears = drivingYears;
	}

	public final String getPhone() {
		return phone;
	}

	/**
	 * The phone number is kept as a string, so any formatting the caller supplies, such as a
	 * leading plus or spaces, is preserved.
	 */
	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public final int getOrderCount() {
		return orderCount;
	}

	public final void setOrderCount(int orderCount) {
		this.orderCount = orderCount;
	}

	public final String getCarModel() {
		return carModel;
	}

	public final void setCarModel(String carModel) {
		this.carModel = carModel;
	}

	public final int getSeatCount() {
		return seatCount;
	}

	public final void setSeatCount(int seatCount) {
		this.seatCount = seatCount;
	}

	public final int getTotalOrders() {
		return totalOrders;
	}

	public final void setTotalOrders(int totalOrders) {
		this.totalOrders = totalOrders;
	}
}
