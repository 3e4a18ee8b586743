/*
 * Summarises an order for display and tracks a three-value status: 0 idle, 1 accepted, 2 finished.
 * reset, start and finish write those values and isIdle and isFinished test them. These methods
 * are the only way the status changes.
 */
package com.uu.uunavi.biz.designatedriving.bean;

/**
 * 订单信息
 * 
 */
public class OrderInfo {
	/**
	 * 订单编号
	 */
	private String orderNo;

	/**
	 * 订单状态，0空闲，1接单，2完成
	 */
	private int status = 0;

    /**
     * Status starts at 0, so a newly created OrderInfo reports idle.
     */
    public final boolean isIdle() {
        return status == 0;
    }

    /**
     * Only 2 counts as finished. After start() the status is 1, so isIdle and isFinished both
     * return false.
     */
    public final boolean isFinished() {
        return status == 2;
    }

    public final void reset() {
        status = 0;
    }

    /**
     * No order of calls is enforced: start after finish moves the status from 2 back to 1, and
     * reset returns it to 0 from any state.
     */
    public final void start() {
        status = 1;
    }

    public final void finish() {
        status = 2;
    }
	
	/**
	 * 订单类型
	 */
	private int orderType;
	
	/**
	 * 起始地址
	 */
	private String startAddress;
	
	/**
	 * 终点地址
	 */
	private String endAddress;
	
	/**
	 * 司机名称
	 */
	private String driverName;
	
	/**
	 * 车牌号
	 */
	private String carNo;
	
	/**
	 * 价格
	 */
	private double price;

	/**
	 * 付款
	 */
	private boolean paid;
	
	/**
	 * 评论
	 */
	private boolean commented;

	public final boolean getPaid() {
		return paid;
	}

	public final void setPaid(boolean paid) {
		this.paid = paid;
	}

	public final void setCommented(boolean commented) {
		this.commented = commented;
	}

	public final String getOrderNo() {
		return orderNo;
	}

	public final void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public final int getOrderType() {
		return orderType;
	}

	public final void setOrderType(int orderType) {
		this.orderType = orderType;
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

	public final String getDriverName() {
		return driverName;
	}

	public final void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public final String getCarNo() {
		return carNo;
	}

	public final void setCarNo(String carNo) {
		this.carNo = carNo;
	}

	public final double getPrice() {
		return price;
	}

	/**
	 * Price here is a double, unlike the int price in OrderDetailInfo.
	 */
	public final void setPrice(double price) {
		this.price = price;
	}
	
}
