/*
 * Serializable pair of a destination name and a GeoPoint. Both are set through the constructor and
 * only read afterwards; the no-arg constructor leaves both null.
 */
package com.uu.uunavi.biz.route;

import com.uu.common.geometry.bean.GeoPoint;

import java.io.Serializable;

public class DestinationBO implements Serializable {

	private String name;
	private GeoPoint location;
	
	public DestinationBO() {

	}
	
	public DestinationBO(String name, GeoPoint location) {
		super();
		this.name = name;
		this.location = location;
	}

	public final String getName() {
		return name;
	}

	public final GeoPoint getLocation() {
		return location;
	}
}
