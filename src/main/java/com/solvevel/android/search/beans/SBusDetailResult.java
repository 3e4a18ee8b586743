package com.solvevel.android.search.beans;

/**
 * 公交路线详情搜索结果
 * 
 */
public class SBusDetailResult {
    /**
     * 路线详细信息
     */
    private BusRouteInfo busRouteDetail;

    /**
     * 搜索到的路线个数
     */
    private int totalCnt;

    /**
     * 获得路线详细信息
     * 
     * @return 路线详细信息
     */
    public BusRouteInfo getBusRouteDetail() {
        // This may return null when never set; no default object is created.
        return busRouteDetail;
    }

    /**
     * 获得搜索到的路线个数
     * 
     * @return 搜索到的路线个数
     */
    public int getTotalCnt() {
        return totalCnt;
    }

    /**
     * 设置路线详细信息
     * 
     * @param busRouteDetail
     *            路线详细信息
     */
    public void setBusRouteDetail(BusRouteInfo busRouteDetail) {
        this.busRouteDetail = busRouteDetail;
    }

    /**
     * 设置搜索到的路线个数
     * 
     * @param totalCnt
     *            搜索到的路线个数
     */
    public void setTotalCnt(int totalCnt) {
        // totalCnt is stored apart from the detail and is not derived from it.
        this.totalCnt = totalCnt;
    }

}
