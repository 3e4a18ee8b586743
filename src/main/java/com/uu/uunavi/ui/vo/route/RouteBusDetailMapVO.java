/*
 * Holds the state of the bus route detail map screen: the route's summary values, its whole-route
 * overlay, the start and end points, the segment start, end and middle stops, the stops shown, and
 * the segment and station data behind them. The two lists and two maps are created once per
 * instance and exposed only through getters, so callers fill and clear them in place rather than
 * replacing them. detailMap and stationMap are keyed by route index, which lets the screen look up
 * the segments and stations of any route after loading them.
 */
package com.uu.uunavi.ui.vo.route;

import com.uu.uunavi.biz.bo.BusRouteDetailOverlayBO;
import com.uu.uunavi.biz.bo.BusRouteOverlayBO;
import com.uu.uunavi.biz.bo.CalcPointOverlayBO;
import com.uu.uunavi.biz.route.bo.BusRouteDetailInfo;
import com.uu.uunavi.biz.route.bo.BusStation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公交导航路线详情界面 MapActivity
 */

public class RouteBusDetailMapVO {
	//路线索引
	private int index;
	//路线名称
	private String routeName;
	//路线简介
	private String routeNote;
	//总路线时间
	private int totalTime;
	//总路线长度
	private int totalDistance;
	//总路线站点数
	private int totalStations;
	//路线起始点
	private String startName;
	//路线终点
	private String endName;
	//路线description
	private String description;
	//路线信息展开
	private boolean expanded;
	//路线Overlay
	private BusRouteOverlayBO routeOverlay;
	//路线路段点标注Overlay
	private CalcPointOverlayBO calcPointOverlay;
	//路线细节list，用来加载各条路段
	private List<BusRouteDetailInfo> detailList = new ArrayList<BusRouteDetailInfo>();
	//路线站点list，显示全部站点
	private List<BusStation> stationList = new ArrayList<BusStation>();
	//路段起点
	private BusRouteDetailOverlayBO startOverlay;
	//路段终点
	private BusRouteDetailOverlayBO endOverlay;
	//路段各站点
	private BusRouteDetailOverlayBO middleOverlay;
	//地图上显示的站点
	private BusRouteDetailOverlayBO stopOverlay;
	//公交路线
	private BusRouteDetailInfo[] routeDetails;
	//detailMap,key存放线路index，查找对应路线的所有路线详情
	private Map<Integer, List<BusRouteDetailInfo>> detailMap = new HashMap<Integer, List<BusRouteDetailInfo>>();
	//stationMap,key存放线路index,查找对应路线的所有站点
	private Map<Integer, List<BusStation>> stationMap = new HashMap<Integer, List<BusStation>>();

	public final int getIndex() {
		return index;
	}
	/**
	 * Stored without checking it against the keys of detailMap or stationMap.
	 */
	public final void setIndex(int index) {
		this.index = index;
	}
	/**
	 * Total time and distance are stored as given, in whatever units the caller uses, and default
	 * to 0.
	 */
	public final int getTotalTime() {
		return totalTime;
	}
	public final void setTotalTime(int totalTime) {
		this.totalTime = totalTime;
	}
	public final int getTotalDistance() {
		return totalDistance;
	}
	public final void setTotalDistance(int totalDistance) {
		this.totalDistance = totalDistance;
	}
	public final String getStartName() {
		return startName;
	}
	public final void setStartName(String startName) {
		this.startName = startName;
	}
	public final String getEndName() {
		return endName;
	}
	public final void setEndName(String endName) {
		this.endName = endName;
	}
	public final String getDescription() {
		return description;
	}
	public final void setDescription(String description) {
		this.description = description;
	}
	/**
	 * expanded starts false and changes only through setExpanded.
	 */
	public final boolean isExpanded() {
		return expanded;
	}
	public final void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
	public final BusRouteOverlayBO getRouteOverlay() {
		return routeOverlay;
	}
	public final void setRouteOverlay(BusRouteOverlayBO routeOverlay) {
		this.routeOverlay = routeOverlay;
	}
	public final CalcPointOverlayBO getCalcPointOverlay() {
		return calcPointOverlay;
	}
	public final void setCalcPointOverlay(CalcPointOverlayBO calcPointOverlay) {
		this.calcPointOverlay = calcPointOverlay;
	}
	public final BusRouteDetailOverlayBO getStartOverlay() {
		return startOverlay;
	}
	public final void setStartOverlay(BusRouteDetailOverlayBO startOverlay) {
		this.startOverlay = startOverlay;
	}
	public final BusRouteDetailOverlayBO getEndOverlay() {
		return endOverlay;
	}
	public final void setEndOverlay(BusRouteDetailOverlayBO endOverlay) {
		this.endOverlay = endOverlay;
	}
	public final BusRouteDetailOverlayBO getMiddleOverlay() {
		return middleOverlay;
	}
	public final void setMiddleOverlay(BusRouteDetailOverlayBO middleOverlay) {
		this.middleOverlay = middleOverlay;
	}
	public final BusRouteDetailInfo[] getRouteDetails() {
		return routeDetails;
	}
	/**
	 * Keeps the array reference as given, with no copy and no check that it matches detailList.
	 */
	public final void setRouteDetails(BusRouteDetailInfo[] routeDetails) {
		this.routeDetails = routeDetails;
	}
	public final BusRouteDetailOverlayBO getStopOverlay() {
		return stopOverlay;
	}
	public final void setStopOverlay(BusRouteDetailOverlayBO stopOverlay) {
		this.stopOverlay = stopOverlay;
	}
	/**
	 * Returns the live list, not a copy; later readers see whatever changes callers make.
	 */
	public final List<BusRouteDetailInfo> getDetailList() {
		return detailList;
	}
	/**
	 * Station total as set by the caller; it is not computed from stationList, and the two can
	 * differ.
	 */
	public final int getTotalStations() {
		return totalStations;
	}
	public final void setTotalStations(int totalStations) {
		this.totalStations = totalStations;
	}
	/**
	 * HashMap lookups for a route index that was never added return null, so callers must put a
	 * list for each route before reading it back.
	 */
	public final Map<Integer, List<BusRouteDetailInfo>> getDetailMap() {
		return detailMap;
	}

	public final Map<Integer, List<BusStation>> getStationMap() {
		return stationMap;
	}
	/**
	 * Like the other collections, returns the list created with this object.
	 */
	public final List<BusStation> getStationList() {
		return stationList;
	}
	public final String getRouteName() {
		return routeName;
	}

	public final void setRouteName(String routeName) {
		this.routeName = routeName;
	}

	public final String getRouteNote() {
		return routeNote;
	}

	public final void setRouteNote(String routeNote) {
		this.routeNote = routeNote;
	}

}
