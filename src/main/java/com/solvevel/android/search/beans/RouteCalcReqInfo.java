/*
 * Wraps a RouteCalcInfo with request options: a re-route flag, whether the destination name is
 * wanted, and a heading used when re-routing. The booleans start false and the heading starts at 0
 * until their setters are called.
 */
package com.solvevel.android.search.beans;

/**
 * 
 * 附加的线路计算信息
 * 
 */
public class RouteCalcReqInfo {

    /**
     * 路线信息
     */
    private RouteCalcInfo routeCalcInfo;

    /**
     * 是否是重新计算路径所需要
     */
    private boolean reRoute;

    /**
     * 是否需要目标点名称
     */
    private boolean requestDestName;

    /**
     * 车头朝向，在重新计算路径时所需要
     */
    private int ufoDir;

    /**
     * 初始化附加线路计算信息
     * 
     * @param routeCalcInfo
     *            线路信息
     */
    public RouteCalcReqInfo(RouteCalcInfo routeCalcInfo) {
        // Keeps the given reference, so later changes to that RouteCalcInfo show through this
        // object; a null argument is stored as is.
        this.routeCalcInfo = routeCalcInfo;
    }

    /**
     * @return 获得路线信息
     */
    public RouteCalcInfo getRouteCalcInfo() {
        return routeCalcInfo;
    }

    /**
     * 获得车头朝向，用于重新计算路径
     */
    public int getUfoDir() {
        return ufoDir;
    }

    /**
     * 是否是重新计算路径所需要
     * 
     * @return 是否是重新计算路径所需要
     */
    public boolean isReRoute() {
        return reRoute;
    }

    /**
     * 是否需要目标点名称
     * 
     * @return 是否需要目标点名称
     */
    public boolean isRequestDestName() {
        return requestDestName;
    }

    /**
     * 设置是否重新计算路径
     * 
     * @param reRoute
     *            是否重新计算路径
     */
    public void setReRoute(boolean reRoute) {
        this.reRoute = reRoute;
    }

    /**
     * 设置是否需要目标点名称
     * 
     * @param requestDestName
     *            是否需要目标点名称
     */
    public void setRequireDestName(boolean requestDestName) {
        // This setter, despite its different name, writes the field that isRequestDestName reads.
        this.requestDestName = requestDestName;
    }

    public void setRouteCalcInfo(RouteCalcInfo routeCalcInfo) {
        this.routeCalcInfo = routeCalcInfo;
    }

    /**
     * 设置车头朝向，用于重新计算路径
     */
    public void setUfoDir(int ufoDir) {
        this.ufoDir = ufoDir;
    }

}
