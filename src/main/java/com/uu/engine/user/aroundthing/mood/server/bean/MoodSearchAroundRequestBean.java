/*
 * Request body for finding moods around a location: latitude, longitude, an optional section
 * string, a radius and a result size, each under a JSON key of the same name.
 */
package com.uu.engine.user.aroundthing.mood.server.bean;

import com.uu.json.JSONable;

/**
 * <p>
 * Title: MoodSearchAroundRequestBean.java
 * </p>
 * <p>
 * Description: 查找周围心情请求
 * </p>
 * 
 */
public class MoodSearchAroundRequestBean extends JSONable {

	/**
	 * lat and lon default to 0, so a request without a set location reads as 0,0.
	 */
	private double	lat		= 0d;
	private double	lon		= 0d;
	/**
	 * Null unless a caller sets it.
	 */
	private String	section	= null;
	/**
	 * radius and size both default to 15 when the caller does not set them.
	 */
	private int		radius	= 15;
	private int		size	= 15;

	@JSONable.JSON(name = "lat")
	public double getLat() {
		return lat;
	}

	@JSONable.JSON(name = "lon")
	public double getLon() {
		return lon;
	}

	@JSONable.JSON(name = "radius")
	public int getRadius() {
		return radius;
	}

	@JSONable.JSON(name = "section")
	public String getSection() {
		return section;
	}

	@JSONable.JSON(name = "size")
	public int getSize() {
		return size;
	}

	@JSONable.JSON(name = "lat")
	public void setLat(double lat) {
		this.lat = lat;
	}

	@JSONable.JSON(name = "lon")
	public void setLon(double lon) {
		this.lon = lon;
	}

	@JSONable.JSON(name = "radius")
	public void setRadius(int radius) {
		this.radius = radius;
	}

	@JSONable.JSON(name = "section")
	public void setSection(String section) {
		this.section = section;
	}

	@JSONable.JSON(name = "size")
	public void setSize(int size) {
		this.size = size;
	}
}
