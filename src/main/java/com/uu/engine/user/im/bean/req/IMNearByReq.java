/*
 * Holds the parameters of a nearby-users request: a location, a page number and size, a time value
 * and a gender filter. Every getter and setter except the location pair carries a @JSONable.JSON
 * name, and each annotated getter and setter share the same key. The gender constants are the
 * values meant for setGender.
 */
package com.uu.engine.user.im.bean.req;

import com.solvevel.android.util.GeoPoint;
import com.uu.json.JSONable;

public class IMNearByReq extends JSONable {

	public static final String SETTING_ID = "nearby_userReq";
	/**
	 * This is null, not a string, so "all genders" means leaving gender unset. Null is also the
	 * field's default.
	 */
	public static final String GENDER_ALL = null;
	public static final String GENDER_MAN = "男";
	public static final String GENDER_WOMAN = "女";

	private GeoPoint geoPoint;
	private int pageNum;
	private int pageSize;
	private double time;
	private String gender;

	@JSONable.JSON(name = "gender")
	public String getGender() {
		return gender;
	}

	public GeoPoint getGeoPoint() {
		return geoPoint;
	}

	@JSONable.JSON(name = "pageNum")
	public int getPageNum() {
		return pageNum;
	}

	@JSONable.JSON(name = "pageSize")
	public int getPageSize() {
		return pageSize;
	}

	@JSONable.JSON(name = "time")
	public double getTime() {
		return time;
	}

	@JSONable.JSON(name = "gender")
	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setGeoPoint(GeoPoint geoPoint) {
		this.geoPoint = geoPoint;
	}

	@JSONable.JSON(name = "pageNum")
	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	@JSONable.JSON(name = "pageSize")
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	@JSONable.JSON(name = "time")
	public void setTime(double time) {
		this.time = time;
	}

}
