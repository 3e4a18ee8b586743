/*
 * Bean for a fare payment: orderId starts null and amount starts at 0.0 until set.
 */
package com.uu.engine.user.taxi.model;

/**
 * 付打车费的单子：订单号与实付的车费（元，含加价）
 */
public class OrderRequest {

	private String orderId;

	private double amount;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}
}
