/*
 * Gathers what is known about one bus route: its legs, order entries, walk groups, detail points,
 * shape points and overall summary. Every getter creates and stores an empty list or a new summary
 * object when the field is null. Callers can therefore fill the route by adding to what the
 * getters return, while getLinkStations only reads.
 */
package com.uu.uunavi.biz.route.bo;

import com.uu.common.geometry.bean.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class BusRoute {

	private List<BusLinkInfo> links;
	private List<BusRouteOrderInfo> orders;
	private List<WalkGroupInfo> walkGroups;
	private List<BusRouteDetailInfo> details;
	private List<GeoPoint> points;
	private BusAllRouteInfo allRoute;

	public final List<BusRouteDetailInfo> getDetails() {
		if (details == null){
			details = new ArrayList<BusRouteDetailInfo>();
		}
		return details;
	}

	public final void setDetails(List<BusRouteDetailInfo> value) {
		details = value;
	}

	public final List<GeoPoint> getPoints() {
		if (points == null){
			points = new ArrayList<GeoPoint>();
		}
		return points;
	}

	public final void setPoints(List<GeoPoint> points) {
		this.points = points;
	}

	public final BusAllRouteInfo getAllRoute() {
		if (allRoute == null){
			allRoute = new BusAllRouteInfo();
		}
		return allRoute;
	}

	public final void setAllRoute(BusAllRouteInfo allRoute) {
		this.allRoute = allRoute;
	}

	/**
	 * 根据指定下标的路段获取站点信息
	 * 
	 * @param linkIndex  路段index
	 * @return  指定路段的站点信息，如果路段下标非法，返回null
	 */
	public final List<BusStation> getLinkStations(int linkIndex) {
		// Rejects a missing list or an index outside 0 to size-1. With three legs, index 3 or -1
		// gives null, while index 1 gives the second leg's stations.
		if (links == null || linkIndex < 0 || linkIndex >= links.size()) {
			return null;
		}

		// Delegates to the leg's getStations, which yields an empty list rather than null when
		// that leg has none.
		return links.get(linkIndex).getStations();
	}

	public final List<BusLinkInfo> getLinks() {
		if (links == null){
			links = new ArrayList<BusLinkInfo>();
		}
		return links;
	}

	public final void setLinks(List<BusLinkInfo> links) {
		this.links = links;
	}

	public final List<WalkGroupInfo> getWalkGroups() {
		if (walkGroups == null){
			walkGroups = new ArrayList<WalkGroupInfo>();
		}
		return walkGroups;
	}
	public final void setWalkGroups(List<WalkGroupInfo> walkGroups) {
		this.walkGroups = walkGroups;
	}

	public final List<BusRouteOrderInfo> getOrders() {
		if(orders == null){
			orders = new ArrayList<BusRouteOrderInfo>();
		}
		return orders;
	}

	public final void setOrders(List<BusRouteOrderInfo> orders) {
		this.orders = orders;
	}
}
