/*
 * One room type, filled only by HotelDetail.fromJson through the package-private fromJson. Missing
 * text becomes an empty string, and a missing price becomes 0.
 */
package com.uu.engine.user.hotel.entity;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 酒店的一种房型：名称、床型、早餐、每晚价格（元）
 */
public class HotelRoom implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	private String bed;

	private String breakfast;

	private double price;

	public String getName() {
		return name;
	}

	public String getBed() {
		return bed;
	}

	public String getBreakfast() {
		return breakfast;
	}

	public double getPrice() {
		return price;
	}

	static HotelRoom fromJson(JSONObject o) {
		HotelRoom room = new HotelRoom();
		room.name = o.optString("name");
		room.bed = o.optString("bed");
		room.breakfast = o.optString("breakfast");
		room.price = o.optDouble("price", 0);
		return room;
	}
}
