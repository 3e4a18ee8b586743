/*
 * Gives CityRecord another class name, adding a getter for its center.
 */
package com.uu.engine.search.model;

import com.solvevel.android.util.GeoPoint;

/**
 * 城市记录（{@link CityRecord}）在名称检索页所用的名字
 */
public class CityDetail extends CityRecord {

	public GeoPoint getCenter() {
		// Returns the shared GeoPoint, not a copy, and it can be null.
		return center;
	}
}
