/*
 * Describes one driver in a nearby-driver list: name, integer id, distance, phone, order count,
 * latitude and longitude, car number and score.
 */
package com.uu.uunavi.biz.designatedriving.bean;

public class DriverInfo {
	/**
	 * 司机名字
	 */
	private String driverName;
	
	/**
	 * 司机ID
	 */
	private int driverId;
	
	/**
	 * 距离
	 */
	private double distance;
	
	/**
	 * 电话号码
	 */
	private String phone;
	
	/**
	 * 订单
	 */
	private int orderCount;
	
	/**
	 * 各自的司机的经纬度
	 */
	private double latitude;
	/**
	 * Longitude pairs with the latitude above. Both are plain doubles with no range check, so
	 * values outside -180..180 or -90..90 are stored unchanged.
	 */
	private double longitude;
	
	/**
	 * 车号
	 */
	private String carNo;
	
	/**
	 * 得分
	 */
	private int score;

	public final String getDriverName() {
		return driverName;
	}

	public final void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public final int getDriverId() {
		return driverId;
	}

	/**
	 * The driver id is an int here, while DriverOrderRequest holds it as a String, so it has to be
	 * converted when an order request is built from a listed driver.
	 */
	public final void setDriverId(int driverId) {
		this.driverId = driverId;
	}

	public final void setDistance(double distance) {
		this.distance = distance;
	}

	public final String getPhone() {
		return phone;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public final int getOrderCount() {
		return orderCount;
	}

	public final void setOrderCount(int orderCount) {
		this.orderCount = orderCount;
	}

	public final double getLatitude() {
		return latitude;
	}

	public final void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public final double getLongitude() {
		return longitude;
	}

	public final void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public final String getCarNo() {
		return carNo;
	}

	public final void setCarNo(String carNo) {
		this.carNo = carNo;
	}

	public final int getScore() {
		return score;
	}

	public final void setScore(int score) {
		this.score = score;
	}
}
