/*
 * Pairs an SBusRouteCalcInfo with a flag for requesting the destination name; with no constructor,
 * the calc info is null and the flag false until their setters run.
 */
package com.solvevel.android.search.beans;

/**
 * 公交路线规划的请求信息
 * 
 */
public class SBusRouteRequestInfo {
    private SBusRouteCalcInfo routeCalcInfo;

    private boolean requestDestName;

    public SBusRouteCalcInfo getRouteCalcInfo() {
        return routeCalcInfo;
    }

    public boolean isRequestDestName() {
        return requestDestName;
    }

    public void setRequestDestName(boolean requestDestName) {
        this.requestDestName = requestDestName;
    }

    public void setRouteCalcInfo(SBusRouteCalcInfo routeCalcInfo) {
        this.routeCalcInfo = routeCalcInfo;
    }
}
