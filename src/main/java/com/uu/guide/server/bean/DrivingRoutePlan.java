/*
 * Groups one route's DrivingRouteAllRouteInfo summary with its ordered ArrayList of
 * GuidePointInfo, and stores both by reference.
 */
package com.uu.guide.server.bean;

import java.util.ArrayList;

public class DrivingRoutePlan {
	private DrivingRouteAllRouteInfo routeInfo;
	private ArrayList<GuidePointInfo> guidePoints;

	public final DrivingRouteAllRouteInfo getRouteInfo() {
		return routeInfo;
	}

	public final void setRouteInfo(DrivingRouteAllRouteInfo routeInfo) {
		this.routeInfo = routeInfo;
	}

	public final ArrayList<GuidePointInfo> getGuidePoints() {
		return guidePoints;
	}

	public final void setGuidePoints(ArrayList<GuidePointInfo> guidePoints) {
		this.guidePoints = guidePoints;
	}

}
