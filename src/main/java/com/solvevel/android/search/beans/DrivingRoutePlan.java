/*
 * Result of a driving route plan: a route summary held in DrivingRouteAllRouteInfo plus a raw
 * ArrayList of guide points.
 */
package com.solvevel.android.search.beans;

import java.util.ArrayList;

/**
 * 驾车路径规划返回结果
 * 
 *
 */
public class DrivingRoutePlan {

    private DrivingRouteAllRouteInfo allRouteInfo;
    private ArrayList guidePoints;

    public DrivingRouteAllRouteInfo getAllRouteInfo() {
        return allRouteInfo;
    }

    public ArrayList getGuidePoints() {
        return guidePoints;
    }

    public void setAllRouteInfo(DrivingRouteAllRouteInfo allRouteInfo) {
        this.allRouteInfo = allRouteInfo;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to that list show through
     * getGuidePoints.
     */
    public void setGuidePoints(ArrayList listGuidPointInfo) {
        this.guidePoints = listGuidPointInfo;
    }
}
