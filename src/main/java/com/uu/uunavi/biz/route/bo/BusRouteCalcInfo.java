/*
 * Carries the request for a bus route calculation: origin and destination points, their cities,
 * strategy, highway avoidance, and limits on transfers and walking distance. The getters for
 * points and cities substitute a stored default when the field is null. clone builds a separate
 * request object by assigning each field.
 */
package com.uu.uunavi.biz.route.bo;

import com.uu.common.geometry.bean.GeoPoint;

public class BusRouteCalcInfo {
	
	private GeoPoint origin;
	private GeoPoint destination;

	private int strategy; // 算路策略
	private boolean avoidHighway; // 避开高速
	private String originCity;
	private String destinationCity;
	private int maxTransfers; // 最多经过路段数（换乘）
	private int maxWalkDistance; //最大步行距离（米）

	@Override
	public Object clone() throws CloneNotSupportedException {
		BusRouteCalcInfo cloneObject = new BusRouteCalcInfo();
		// The clone gets new GeoPoint objects built from this request's points. The city strings
		// are passed by reference, which is harmless because strings are immutable.
		cloneObject.origin = new GeoPoint(origin);
		cloneObject.destination = new GeoPoint(destination);
		cloneObject.strategy = strategy;
		cloneObject.avoidHighway = avoidHighway;
		cloneObject.originCity = originCity;
		cloneObject.destinationCity = destinationCity;
		cloneObject.maxTransfers = maxTransfers;
		cloneObject.maxWalkDistance = maxWalkDistance;

		return cloneObject;
	}

	public final GeoPoint getOrigin() {
		// A missing point becomes a stored GeoPoint at (0, 0), so a request read before setOrigin
		// reports that point rather than null.
		if (origin == null){
			origin = new GeoPoint(0, 0);
		}
		return origin;
	}

	public final void setOrigin(GeoPoint value) {
		origin = value;
	}

	public final GeoPoint getDestination() {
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

	public final int getMaxTransfers() {
		return maxTransfers;
	}

	public final void setMaxTransfers(int value) {
		maxTransfers = value;
	}

	public final int getMaxWalkDistance() {
		return maxWalkDistance;
	}

	public final void setMaxWalkDistance(int value) {
		maxWalkDistance = value;
	}
}
