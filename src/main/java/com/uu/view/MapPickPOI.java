/*
 * Holds one picked map point of interest: position, name and kind value.
 */
package com.uu.view;

import com.uu.common.geometry.bean.GeoPoint;

public class MapPickPOI {
	public GeoPoint point;
	public String name;
	public short kind;
	
	public MapPickPOI(GeoPoint geoPoint, String name, short kind) {
		this.point = geoPoint;
		this.name = name;
		this.kind = kind;
	}
}
