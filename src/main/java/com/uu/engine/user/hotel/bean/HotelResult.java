/*
 * One hotel from a search reply, built by fromJson from a single element of the reply's hotels
 * array. There are setters for id, name, address, location and phone, but not for the other
 * fields. getLocation and getGeoPoint return the same point.
 */
package com.uu.engine.user.hotel.bean;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.user.hotel.entity.HotelDetail;
import com.uu.engine.user.im.util.CoordinateConverter;

import org.json.JSONObject;

/**
 * 检索到的一家酒店：编号、名称、地址、位置、电话、分类、简介、离检索中心的距离（米，0 为服务器没给）
 * 和预订信息（没有时为null）
 */
public class HotelResult {

	private String id;

	private String name;

	private String address;

	private GeoPoint location;

	private String phone;

	private int category;

	private String description;

	private double distance;

	private HotelDetail detail;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public GeoPoint getLocation() {
		return location;
	}

	public GeoPoint getGeoPoint() {
		return location;
	}

	public void setLocation(GeoPoint location) {
		this.location = location;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getCategory() {
		return category;
	}

	public String getDescription() {
		return description;
	}

	public double getDistance() {
		return distance;
	}

	public HotelDetail getDetail() {
		return detail;
	}

	public static HotelResult fromJson(JSONObject o) {
		HotelResult h = new HotelResult();
		h.id = o.optString("id");
		h.name = o.optString("name");
		h.address = o.optString("address");
		// Latitude and longitude each go through CoordinateConverter.convert before the GeoPoint
		// is made, and a missing key sends 0 into the converter. HotelRequest.search passes
		// outgoing coordinates through the same converter.
		h.location = new GeoPoint(CoordinateConverter.convert(o.optDouble("lat", 0)),
				CoordinateConverter.convert(o.optDouble("lon", 0)));
		h.phone = o.optString("telephone");
		h.category = o.optInt("category", 0);
		h.description = o.optString("description");
		// 0 when the server gives no distance, so 0 can't be told apart from a hotel right at the
		// center.
		h.distance = o.optDouble("distance", 0);
		JSONObject detail = o.optJSONObject("detail");
		// Null when the reply has no detail object. HotelEngine.imageUrls checks for this null
		// before reading an image URL.
		h.detail = detail == null ? null : HotelDetail.fromJson(detail);
		return h;
	}
}
