/*
 * Bundles one bus route's SBusRouteBaseInfo with two raw Lists, one of nodes and one of stations.
 * The lists are held by reference, and their element types are not checked here.
 */
package com.solvevel.android.search.beans;

import java.util.List;

/**
 * 公交路径详细信息
 *
 */
public class BusRouteInfo {
    private SBusRouteBaseInfo routeInfo;
    private List nodeList;
    private List stationList;

    public List getNodeList() {
        return nodeList;
    }

    public SBusRouteBaseInfo getRouteInfo() {
        return routeInfo;
    }

    public List getStationList() {
        return stationList;
    }

    public void setNodeList(List nodeList) {
        this.nodeList = nodeList;
    }

    public void setRouteInfo(SBusRouteBaseInfo routeInfo) {
        this.routeInfo = routeInfo;
    }

    public void setStationList(List stationList) {
        this.stationList = stationList;
    }

}
