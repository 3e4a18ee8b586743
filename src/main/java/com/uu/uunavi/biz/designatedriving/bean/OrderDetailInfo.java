/*
 * Holds the full detail of one order: addresses, driver, duration, an integer price and a
 * distance, payment, comment and complaint state, plus string totals and a creation time. The
 * attached CommentInfo sits next to the commented flag, and the two are set separately, so
 * commented can be true while comment is still null. Fields and accessors are mixed together in
 * the file, but each accessor touches only its own field.
 */
package com.uu.uunavi.biz.designatedriving.bean;

/**
 * 订单详细信息
 * 
 */
public class OrderDetailInfo {
	/**
	 * 订单编号
	 */
	private String orderNo;
	
	/**
	 * 订单状态
	 */
	private int status;
	
	/**
	 * 起始地址
	 */
	private String startAddress;
	
	/**
	 * 终点地址
	 */
	private String endAddress;
	
	/**
	 * 司机姓名
	 */
	private String driverName;
	
	/**
	 * 司机电话号码
	 */
	private String driverPhone;
	
	/**
	 * 服务时间
	 */
	private int duration;
	
	/**
	 * 价格
	 */
	private int price;
	
	/**
	 * 距离
	 */
	private double distance;

	/**
	 * 付款
	 */
	private boolean paid;

	public final boolean getPaid() {
		return paid;
	}

	public final void setPaid(boolean paid) {
		this.paid = paid;
	}

	/**
	 * 评论
	 */
	private boolean commented;

	/**
	 * 评论信息
	 */
	private CommentInfo comment;

	/**
	 * Commented uses the is prefix while paid uses get; both just return the stored boolean.
	 */
	public final boolean isCommented() {
		return commented;
	}

	public final void setCommented(boolean commented) {
		this.commented = commented;
	}

	/**
	 * 司机编号
	 */
	private String driverId;

	/**
	 * 总价、等候费 (元, 服务端给出的字符串)
	 */
	private String totalPrice;

	/**
	 * The wait price is a string like totalPrice, so it must be parsed before any arithmetic. The
	 * int price field is kept apart and is not derived from either string.
	 */
	private String waitPrice;

	/**
	 * 是否已投诉
	 */
	private boolean complained;

	/**
	 * 下单时间 (秒)
	 */
	private int createTime;

	public final String getDriverId() {
		return driverId;
	}

	public final void setDriverId(String driverId) {
		this.driverId = driverId;
	}

	public final String getTotalPrice() {
		return totalPrice;
	}

	public final void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public final String getWaitPrice() {
		return waitPrice;
	}

	public final void setWaitPrice(String waitPrice) {
		this.waitPrice = waitPrice;
	}

	public final boolean isComplained() {
		return complained;
	}

	public final void setComplained(boolean complained) {
		this.complained = complained;
	}

	/**
	 * The creation time is an int count of seconds, so as a signed 32-bit value it can hold at
	 * most 2147483647.
	 */
	public final int getCreateTime() {
		return createTime;
	}

	public final void setCreateTime(int createTime) {
		this.createTime = createTime;
	}

	public final String getOrderNo() {
		return orderNo;
	}

	public final void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	/**
	 * Status is a bare int with no named values in this class. OrderInfo's 0/1/2 helpers do not
	 * apply to it.
	 */
	public final void setStatus(int status) {
		this.status = status;
	}

	public final String getStartAddress() {
		return startAddress;
	}

	public final void setStartAddress(String startAddress) {
		this.startAddress = startAddress;
	}

	public final void setEndAddress(String endAddress) {
		this.endAddress = endAddress;
	}

	public final String getDriverName() {
		return driverName;
	}

	public final void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public final String getDriverPhone() {
		return driverPhone;
	}

	public final void setDriverPhone(String driverPhone) {
		this.driverPhone = driverPhone;
	}

	public final int getDuration() {
		return duration;
	}

	public final void setDuration(int duration) {
		this.duration = duration;
	}

	public final int getPrice() {
		return price;
	}

	/**
	 * Price is an int while totalPrice is a string, and setting one leaves the other unchanged.
	 */
	public final void setPrice(int price) {
		this.price = price;
	}

	public final double getDistance() {
		return distance;
	}

	public final void setDistance(double distance) {
		this.distance = distance;
	}
	
	public final CommentInfo getComment() {
		return comment;
	}

	/**
	 * Setting a comment does not set commented, so callers have to update both.
	 */
	public final void setComment(CommentInfo comment) {
		this.comment = comment;
	}
	
}
