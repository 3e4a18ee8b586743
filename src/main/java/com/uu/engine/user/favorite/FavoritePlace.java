/*
 * Holds one favourite place as FavoriteManager reads it back: a type code, a name, an address and
 * integer coordinates stored under "lon" and "lat". The setters for address and coordinates are
 * package-private, so only code in this package can fill those fields.
 */
package com.uu.engine.user.favorite;

/**
 * 路线页上的一个常用地点：类型（预设的第一、二、三个，或自定义的序号）、名称、地址和坐标
 */
public class FavoritePlace {

	private short type;

	private String name;

	private String address;

	private int longitude;

	private int latitude;

	public short getType() {
		return type;
	}

	public void setType(short type) {
		this.type = type;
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

	void setAddress(String address) {
		this.address = address;
	}

	public int getLongitude() {
		return longitude;
	}

	void setLongitude(int longitude) {
		this.longitude = longitude;
	}

	public int getLatitude() {
		return latitude;
	}

	void setLatitude(int latitude) {
		this.latitude = latitude;
	}
}
