/*
 * Describes one price tier with its unit, range and price, all held as strings. They must be
 * parsed before any numeric use.
 */
package com.uu.uunavi.biz.designatedriving.bean;

/**
 * 代驾订单价格
 * 
 */
public class SpanPrice {
	
	/**
	 * 时间单位
	 */
	private String unit;
	
	/**
	 * 订单范围
	 */
	private String spanRange;
	
	/**
	 * 订单价格
	 */
	private String price;

	public final String getUnit() {
		return unit;
	}

	public final void setUnit(String unit) {
		this.unit = unit;
	}

	public final String getSpanRange() {
		return spanRange;
	}

	/**
	 * The range is free text, so its format depends entirely on what the caller supplies.
	 */
	public final void setSpanRange(String spanRange) {
		this.spanRange = spanRange;
	}

	public final String getPrice() {
		return price;
	}

	public final void setPrice(String price) {
		this.price = price;
	}
}
