/*
 * Describes a city's pricing: city name, an integer base price, a list of SpanPrice tiers and a
 * text description.
 */
package com.uu.uunavi.biz.designatedriving.bean;

import java.util.List;

public class PriceInfo {
	/**
	 * 城市名
	 */
	private String cityName;
	
	/**
	 * 基础价格
	 */
	private int basePrice;
	
	/**
	 * 分段价格
	 */
	private List<SpanPrice> spanPrices;
	
	/**
	 * 价格说明
	 */
	private String priceDesc;

	public final String getCityName() {
		return cityName;
	}

	public final void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public final void setBasePrice(int basePrice) {
		this.basePrice = basePrice;
	}

	public final List<SpanPrice> getSpanPrices() {
		return spanPrices;
	}

	/**
	 * The tier list is kept by reference, and its order is whatever the caller supplied.
	 */
	public final void setSpanPrices(List<SpanPrice> spanPrices) {
		this.spanPrices = spanPrices;
	}

	public final String getPriceDesc() {
		return priceDesc;
	}

	public final void setPriceDesc(String priceDesc) {
		this.priceDesc = priceDesc;
	}
}
