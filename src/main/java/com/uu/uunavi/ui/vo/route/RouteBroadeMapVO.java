/*
 * Holds a map zoom level through its accessors, alongside a point list that starts empty.
 */
package com.uu.uunavi.ui.vo.route;

import com.uu.common.geometry.bean.GeoPoint;

import java.util.ArrayList;

public class RouteBroadeMapVO {
	//放大级别
	private int mapLevel;
	
	private ArrayList<GeoPoint> points = new ArrayList<GeoPoint>();
	
	public final int getMapLevel() {
		return mapLevel;
	}
	public final void setMapLevel(int mapLevel) {
		this.mapLevel = mapLevel;
	}

}
