/*
 * Pairs two GeoPoint references as the start and end of a line.
 */
package com.uu.common.geometry.bean;

/**
 * 直线
 */
public class GeoLine {
	public GeoPoint start;
	public GeoPoint end;
	
	public GeoLine(GeoPoint start, GeoPoint end) {
		this.start = start;
		this.end = end;
	}

}
