/*
 * One taxi order, used both ways: toJson builds the booking sent to the server, and fromJson
 * builds orders from server replies. A static holder instance exists only to keep the current
 * order; its currentOrder field is guarded by synchronized accessors, and setCurrent and
 * TaxiManager both write through it.
 */
package com.uu.engine.user.taxi.model;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.user.im.util.CoordinateConverter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个叫车订单：上车点与目的地、电话、预约时间、加价与备注，服务器给的订单号、状态、车型与费用。
 * getInstance() 持有当前的订单（叫车成功后的那一个）
 */
public class BookingRequest {

	/** 等司机接单 */
	public static final String STATUS_WAITING = "waiting";

	/**
	 * Shared holder; only its currentOrder field is used, and getInstance hands out this same
	 * object every time.
	 */
	private static final BookingRequest holder = new BookingRequest();

	/**
	 * Meaningful only on the holder; on ordinary orders it stays null.
	 */
	private BookingRequest currentOrder;

	private String orderId;

	/**
	 * Text fields default to empty strings, so toJson sends "" for anything never set.
	 */
	private String status = "";

	private int requestType;

	private String startName = "";

	private String startAddress = "";

	/**
	 * When null, toJson leaves out start_lat and start_lon entirely.
	 */
	private GeoPoint startLocation;

	/**
	 * Sent as "" when null. fromJson never reads it, so parsed orders keep it null.
	 */
	private String destinationId;

	private String destinationName = "";

	private String destinationAddress = "";

	private GeoPoint destinationPoint;

	private String phoneNumber = "";

	private String bookingTime = "";

	private String remark = "";

	private int tip;

	private String carType = "";

	private String fee = "";

	private String voicePath;

	private int voiceLength;

	/** 下单的时间（秒） */
	private double orderTime;

	/** 持有当前订单的那一个 */
	public static BookingRequest getInstance() {
		return holder;
	}

	/** 换掉（null 为清掉）当前订单 */
	public static void setCurrent(BookingRequest order) {
		holder.setCurrentOrder(order);
	}

	/**
	 * Synchronized because worker threads set the current order while other threads read it.
	 */
	public synchronized BookingRequest getCurrentOrder() {
		return currentOrder;
	}

	public synchronized void setCurrentOrder(BookingRequest order) {
		this.currentOrder = order;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getStatus() {
		return status;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	public String getStartName() {
		return startName;
	}

	public void setStartName(String startName) {
		this.startName = startName;
	}

	public void setStartAddress(String startAddress) {
		this.startAddress = startAddress;
	}

	public void setStartLocation(GeoPoint startLocation) {
		this.startLocation = startLocation;
	}

	public void setDestinationId(String destinationId) {
		this.destinationId = destinationId;
	}

	/**
	 * Returns the destination name, the same field set by setDestinationName.
	 */
	public String getEndName() {
		return destinationName;
	}

	public void setDestinationName(String destinationName) {
		this.destinationName = destinationName;
	}

	public void setDestinationAddress(String destinationAddress) {
		this.destinationAddress = destinationAddress;
	}

	/**
	 * Alias that writes the same field as setDestinationAddress.
	 */
	public void setEndAddress(String address) {
		setDestinationAddress(address);
	}

	public void setDestinationPoint(GeoPoint destinationPoint) {
		this.destinationPoint = destinationPoint;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public double getOrderTime() {
		return orderTime;
	}

	public String getBookingTime() {
		return bookingTime;
	}

	public void setBookingTime(String bookingTime) {
		this.bookingTime = bookingTime;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/** 加价（元） */
	public int getSurcharge() {
		// Same value that setTip stores and that toJson sends as tip.
		return tip;
	}

	public void setTip(int tip) {
		this.tip = tip;
	}

	public String getCarType() {
		return carType;
	}

	public String getFee() {
		return fee;
	}

	public String getVoicePath() {
		return voicePath;
	}

	public int getVoiceLength() {
		return voiceLength;
	}

	/** 发给服务器的叫车内容（坐标为度） */
	public JSONObject toJson() throws JSONException {
		JSONObject o = new JSONObject();
		// Every key is written each time. org.json's put with a null value drops the key, so a
		// text field set to null is left out.
		o.put("request_type", requestType);
		o.put("start_name", startName);
		o.put("start_address", startAddress);
		if (startLocation != null) {
			// Coordinates pass through CoordinateConverter before sending; both ends are handled
			// alike.
			o.put("start_lat", CoordinateConverter.convert(startLocation.getLatitude()));
			o.put("start_lon", CoordinateConverter.convert(startLocation.getLongitude()));
		}
		o.put("end_id", destinationId == null ? "" : destinationId);
		o.put("end_name", destinationName);
		o.put("end_address", destinationAddress);
		if (destinationPoint != null) {
			o.put("end_lat", CoordinateConverter.convert(destinationPoint.getLatitude()));
			o.put("end_lon", CoordinateConverter.convert(destinationPoint.getLongitude()));
		}
		o.put("phone", phoneNumber);
		o.put("booking_time", bookingTime);
		o.put("tip", tip);
		o.put("remark", remark);
		return o;
	}

	/** 服务器的订单：{order_id, status, car_type, fee, start_name, end_name, tip, ...} */
	public static BookingRequest fromJson(JSONObject o) {
		BookingRequest r = new BookingRequest();
		r.orderId = o.optString("order_id");
		r.status = o.optString("status");
		r.requestType = o.optInt("request_type");
		r.startName = o.optString("start_name");
		r.startAddress = o.optString("start_address");
		r.destinationName = o.optString("end_name");
		r.destinationAddress = o.optString("end_address");
		r.phoneNumber = o.optString("phone");
		r.bookingTime = o.optString("booking_time");
		r.tip = o.optInt("tip");
		r.remark = o.optString("remark");
		r.carType = o.optString("car_type");
		r.fee = o.optString("fee");
		r.orderTime = o.optDouble("created_time", 0);
		return r;
	}
}
