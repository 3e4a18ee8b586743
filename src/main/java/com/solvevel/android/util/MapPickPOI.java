/*
 * Plain holder for a point picked on the map with its name and a short type code; the fields are
 * public and can be changed.
 */
package com.solvevel.android.util;

/**
 * 在地图上点选的POI：位置、名称和类别
 */
public class MapPickPOI {
	public GeoPoint point;
	public String name;
	public short type;

	public MapPickPOI(GeoPoint geoPoint, String name, short type) {
		this.point = geoPoint;
		this.name = name;
		this.type = type;
	}
}
