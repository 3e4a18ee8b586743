/*
 * Holds hotel details that parsePoiInfo copies from "hotel_info". Each setter runs only when its
 * key is present and not JSON null, so missing values stay null, 0, 0.0 or false.
 */
package com.uu.search.poi.bean;

import java.io.Serializable;

/**
 * 酒店信息
 */
public class HotelInfo implements Serializable {

	/** logo图标 */
	private String smallLogo;
	/** 几星级酒店 */
	private int starRate;
	/** 品牌 */
	private String brand;
	/** 是否开启预订 */
	private boolean schedule;
	/** 评分 */
	private double commRate;
	/** 开始报价 */
	private double price;

	public final void setSmallLogo(String smallLogo) {
		this.smallLogo = smallLogo;
	}

	public final void setStarRate(int starRate) {
		this.starRate = starRate;
	}

	public final void setCommRate(double commRate) {
		this.commRate = commRate;
	}

	public final void setBrand(String brand) {
		this.brand = brand;
	}

	public final void setSchedule(boolean schedule) {
		this.schedule = schedule;
	}

	public final void setPrice(double price) {
		this.price = price;
	}

}
