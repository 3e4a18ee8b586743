/*
 * Holds a location as integer latitude and longitude with getters and setters, plus integer x and
 * y that have setters only.
 */
package com.uu.uunavi.biz.bo;

public class LocationInfoBO {

	private int latitude;//纬度
	private int longitude;//经度
	private int x;//横坐标
	private int y;//纵坐标
	
	
	public void setX(int x) {
		this.x = x;
	}
	public void setY(int y) {
		this.y = y;
	}
	
	public int getLatitude() {
		return latitude;
	}
	public void setLatitude(int latitude) {
		this.latitude = latitude;
	}
	public int getLongitude() {
		return longitude;
	}
	public void setLongitude(int longitude) {
		this.longitude = longitude;
	}	
	
}
