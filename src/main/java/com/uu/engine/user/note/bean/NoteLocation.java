/*
 * Holds a note's position as latitude, longitude, accuracy and a coordinate-system label. Each
 * value maps to a JSON key of the same name.
 */
package com.uu.engine.user.note.bean;

import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

/**
 * 地理位置对象
 *
 */
public class NoteLocation extends JSONable {

	/**
	 * The numeric fields are primitive doubles, so a missing value reads as 0.0 rather than null.
	 * That cannot be told apart from a real zero coordinate.
	 */
	private double lat;// 记录中填写的纬度
	private double lon;// 记录中填写的经度
	private double loc_accuracy;// 位置精度
	private String loc_type;// 所属地理坐标系
	
	@JSON(name="lat")
	public double getLat() {
		return lat;
	}
	@JSON(name="lat")
	public void setLat(double lat) {
		this.lat = lat;
	}
	@JSON(name="lon")
	public double getLon() {
		return lon;
	}
	@JSON(name="lon")
	public void setLon(double lon) {
		this.lon = lon;
	}
	@JSON(name="loc_accuracy")
	public double getLoc_accuracy() {
		return loc_accuracy;
	}
	@JSON(name="loc_accuracy")
	public void setLoc_accuracy(double loc_accuracy) {
		this.loc_accuracy = loc_accuracy;
	}
	@JSON(name="loc_type")
	public String getLoc_type() {
		return loc_type;
	}
	@JSON(name="loc_type")
	public void setLoc_type(String loc_type) {
		this.loc_type = loc_type;
	}
}
