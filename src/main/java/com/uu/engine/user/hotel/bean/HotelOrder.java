/*
 * A hotel order record filled only by fromJson from a server JSON object. There are no setters, so
 * its values can't change after parsing. The dates stay as the server's strings and are not parsed
 * here.
 */
package com.uu.engine.user.hotel.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 一张酒店订单：编号、酒店、总价（元）、状态（确认中、已确定、已取消）、下单与入住、离店日期
 * （yyyy-MM-dd HH:mm:ss）、房间数和来源
 */
public class HotelOrder implements Serializable {

	private static final long serialVersionUID = 1L;

	private String orderId;

	private String hotelId;

	private String hotelName;

	private double price;

	private String status;

	private String orderDate;

	private String checkInDate;

	private String checkOutDate;

	private int roomCount;

	private String source;

	public String getOrderId() {
		return orderId;
	}

	public String getHotelId() {
		return hotelId;
	}

	public String getHotelName() {
		return hotelName;
	}

	public double getPrice() {
		return price;
	}

	public String getStatus() {
		return status;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public String getCheckInDate() {
		return checkInDate;
	}

	public String getCheckOutDate() {
		return checkOutDate;
	}

	public int getRoomCount() {
		return roomCount;
	}

	public String getSource() {
		return source;
	}

	/**
	 * Missing text keys become empty strings through optString, a missing price becomes 0 and a
	 * missing room count becomes 1. A null object fails on the first optString call.
	 */
	public static HotelOrder fromJson(JSONObject o) {
		HotelOrder order = new HotelOrder();
		order.orderId = o.optString("order_id");
		order.hotelId = o.optString("hotel_id");
		order.hotelName = o.optString("hotel_name");
		order.price = o.optDouble("price", 0);
		order.status = o.optString("status");
		order.orderDate = o.optString("order_date");
		order.checkInDate = o.optString("check_in");
		order.checkOutDate = o.optString("check_out");
		// A missing room_count counts as one room, not zero.
		order.roomCount = o.optInt("room_count", 1);
		order.source = o.optString("source");
		return order;
	}
}
