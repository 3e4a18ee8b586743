/*
 * Describes one bus stop with its id, name, location and order value. The name and location
 * getters store a default when the field is null.
 */
package com.uu.uunavi.biz.route.bo;

import com.uu.common.geometry.bean.GeoPoint;

/**
 * 公交站点信息
 */

public class BusStation {

	private String stationId; //车站ID
	private String name; //车站名
	private GeoPoint location; //位置信息
	private int order = 0; 

	@Override
	public Object clone() throws CloneNotSupportedException {
		BusStation cloneObject = new BusStation();
		// The clone gets a new string and a new GeoPoint built from this station's values, while
		// the id reference is shared.
		cloneObject.name = new String(name);
		cloneObject.location = new GeoPoint(location);
		cloneObject.stationId = stationId;

		return cloneObject;
	}

	public final int getOrder() {
		return order;
	}

	public final void setOrder(int value) {
		order = value;
	}
    public final GeoPoint getLocation() {
		if (location == null) {
			// A station read before setLocation reports a stored point at (0, 0).
			location = new GeoPoint(0, 0);
		}
		return location;
	}
	public final void setLocation(GeoPoint location) {
		this.location = location;
	}
	public final void setStationId(String value) {
		stationId = value;
	}

	public final String getName() {
		if (name == null) {
			name = new String();
		}
		return name;
	}

	public final void setName(String value) {
		name = value;
	}

}
