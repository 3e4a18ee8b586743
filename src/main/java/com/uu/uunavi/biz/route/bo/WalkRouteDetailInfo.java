/*
 * Holds one step of a walking route: its location, road name, the index of the walk segment it
 * belongs to, and its walking duration. The location and name getters store a default when null.
 */
package com.uu.uunavi.biz.route.bo;

import com.uu.common.geometry.bean.GeoPoint;

public class WalkRouteDetailInfo {

	private GeoPoint location; // 位置
	private String name; // 所在路名
	private int segmentIndex; // 整个步行路段的下标
	private int duration; // 步行用时
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		WalkRouteDetailInfo cloneObject = new WalkRouteDetailInfo();
		// The clone receives a new string and a new GeoPoint built from this step's values, along
		// with the segment index and duration.
		cloneObject.name = new String(name);
		cloneObject.segmentIndex = segmentIndex;
		cloneObject.duration = duration;
		cloneObject.location = new GeoPoint(location);
		
		return cloneObject;
	}

	public final GeoPoint getLocation() {
		if (location == null){
			location = new GeoPoint(0, 0);
		}
		return location;
	}

	public final void setLocation(GeoPoint value) {
		location = value;
	}

	public final int getSegmentIndex() {
		return segmentIndex;
	}

	public final void setSegmentIndex(int segmentIndex) {
		this.segmentIndex = segmentIndex;
	}
	
	public final int getDuration() {
		return duration;
	}

	public final void setDuration(int duration) {
		this.duration = duration;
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
