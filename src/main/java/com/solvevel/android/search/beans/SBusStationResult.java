package com.solvevel.android.search.beans;

import java.util.List;

/**
 * 公交站点查询结果
 * 
 */
public class SBusStationResult {
    /**
     * 公交站点列表
     */
    private List busStationList;

    /**
     * 公交站点个数
     */
    private int totalCnt;

    /**
     * 获得公交站点列表
     * 
     * @return 公交站点列表
     */
    public List getBusStationList() {
        // The list is returned as stored, with no null default, and totalCnt is kept apart from
        // it.
        return busStationList;
    }

    /**
     * 获得公交站点个数
     * 
     * @return 公交站点个数
     */
    public int getTotalCnt() {
        return totalCnt;
    }

    /**
     * 设置公交站点列表
     * 
     * @param busStationList
     *            公交站点列表
     */
    public void setBusStationList(List busStationList) {
        this.busStationList = busStationList;
    }

    /**
     * 设置公交站点个数
     * 
     * @param totalCnt
     *            公交站点个数
     */
    public void setTotalCnt(int totalCnt) {
        this.totalCnt = totalCnt;
    }

}
