/*
 * Collects a computed walking route: its detail points, shape points, walk links and overall
 * summary. The three list getters create and store an empty list when none is set.
 */
package com.uu.uunavi.biz.route.bo;

import com.uu.common.geometry.bean.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class WalkRoute {

	private List<WalkRouteDetailInfo> details;
	private List<GeoPoint> points;
	private List<WalkLinkInfo> links;
	private WalkAllRouteInfo allRoute;

	public final List<WalkRouteDetailInfo> getDetails() {
		if (details == null){
			details = new ArrayList<WalkRouteDetailInfo>();
		}
		return details;
	}

	public final void setDetails(List<WalkRouteDetailInfo> value) {
		details = value;
	}

	public final List<WalkLinkInfo> getLinks() {
		if (links == null) {
			links = new ArrayList<WalkLinkInfo>();
		}
		return links;
	}

	public final void setLinks(List<WalkLinkInfo> value) {
		this.links = value;
	}

	public final List<GeoPoint> getPoints() {
		if (points == null) {
			points = new ArrayList<GeoPoint>();
		}
		return points;
	}

	public final void setPoints(List<GeoPoint> points) {
		this.points = points;
	}

	public final WalkAllRouteInfo getAllRoute() {
		// Unlike the list getters, this returns null until setAllRoute is called, because nothing
		// creates a default summary.
		return allRoute;
	}

	public final void setAllRoute(WalkAllRouteInfo allRoute) {
		this.allRoute = allRoute;
	}
}
