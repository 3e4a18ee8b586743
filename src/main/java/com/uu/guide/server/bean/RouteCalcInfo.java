/*
 * Input for one route calculation: start and end points fixed by the constructor, plus a route
 * name, an int strategy code and lists of pass and park points. The endpoints have no setters, so
 * a different trip needs a new object. The lists are stored and returned as given and are null
 * until set.
 */
package com.uu.guide.server.bean;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.guide.bean.RouteCalcParkPoint;
import com.uu.guide.bean.RouteCalcPassPoint;

import java.util.List;

public class RouteCalcInfo {
	private GeoPoint startPoint;
	private GeoPoint endPoint;
	private String routeName;
	private int strategy;
	private List<RouteCalcPassPoint> passPoints;
	private List<RouteCalcParkPoint> parkPoints;

	public RouteCalcInfo(GeoPoint sp, GeoPoint ep) {
		startPoint = sp;
		endPoint = ep;
	}

	public final GeoPoint getStartPoint() {
		return startPoint;
	}

	public final GeoPoint getEndPoint() {
		return endPoint;
	}

	public final String getRouteName() {
		return routeName;
	}

	public final void setRouteName(String routeName) {
		this.routeName = routeName;
	}

	public final int getStrategy() {
		return strategy;
	}

	public final void setStrategy(int strategy) {
		this.strategy = strategy;
	}

	public final List<RouteCalcPassPoint> getPassPoints() {
		return passPoints;
	}

	public final void setPassPoints(List<RouteCalcPassPoint> passPoints) {
		this.passPoints = passPoints;
	}

	public final List<RouteCalcParkPoint> getParkPoints() {
		return parkPoints;
	}

	public final void setParkPoints(List<RouteCalcParkPoint> parkPoints) {
		this.parkPoints = parkPoints;
	}

}
