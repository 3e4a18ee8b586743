/*
 * Carries the request for a walking route calculation: origin and destination points, their
 * cities, strategy, highway avoidance, how many routes to compute, and the walk speed. Getters for
 * points and cities store a default when the field is null. clone builds a separate request by
 * assigning each of the eight fields.
 */
package com.uu.uunavi.biz.route.bo;

import com.uu.common.geometry.bean.GeoPoint;

public class WalkRouteCalcInfo {
	
	private GeoPoint origin;
	private GeoPoint destination;

	private String originCity; //起点城市
	private String destinationCity;
	private int strategy; // 路径策略
	private boolean avoidHighway; // 是否避开高速
	private int routeCount; // 路线算路条数
	private int walkSpeed; // 步行速度

	@Override
	public Object clone() throws CloneNotSupportedException {
		WalkRouteCalcInfo cloneObject = new WalkRouteCalcInfo();
		// The clone gets new GeoPoint objects built from this request's points. Every other field
		// is a primitive or an immutable string and is assigned directly.
		cloneObject.origin = new GeoPoint(origin);
		cloneObject.destination = new GeoPoint(destination);
		cloneObject.strategy = strategy;
		cloneObject.avoidHighway = avoidHighway;
		cloneObject.routeCount = routeCount;
		cloneObject.walkSpeed = walkSpeed;
		cloneObject.originCity = originCity;
		cloneObject.destinationCity = destinationCity;

		return cloneObject;
	}

	public final GeoPoint getOrigin() {
		if (origin == null){
			origin = new GeoPoint(0, 0);
		}
		return origin;
	}

	public final void setOrigin(GeoPoint value) {
		origin = value;
	}

	public final GeoPoint getDestination() {
		// An unset destination becomes a stored point at (0, 0) on first read, and an unset city
		// becomes an empty string.
		if (destination == null){
			destination = new GeoPoint(0, 0);
		}
		return destination;
	}
	public final void setDestination(GeoPoint value) {
		destination = value;
	}

	public final boolean getAvoidHighway() {
		return avoidHighway;
	}
	
	public final String getOriginCity() {
		if (originCity == null) {
			originCity = new String();
		}
		return originCity;
	}

	public final void setOriginCity(String value) {
		originCity = value;
	}

	public final String getDestinationCity() {
		if (destinationCity == null) {
			destinationCity = new String();
		}
		return destinationCity;
	}

	public final void setDestinationCity(String value) {
		destinationCity = value;
	}
	
	public final int getStrategy() {
		return strategy;
	}
	
	public final void setStrategy(int value) {
		strategy = value;
	}
	public final int getWalkSpeed() {
		return walkSpeed;
	}
	
	public final void setWalkSpeed(int value) {
		walkSpeed = value;
	}
	
	public final int getRouteCount() {
		return routeCount;
	}
	
	public final void setRouteCount(int value) {
		routeCount = value;
	}
}
