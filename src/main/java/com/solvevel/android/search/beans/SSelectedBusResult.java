/*
 * Pairs a raw list of line base records with a total count; the list is null until set, and the
 * count is kept apart from the list size.
 */
package com.solvevel.android.search.beans;

import java.util.List;

/**
 * 线路查询列表
 * 
 */
public class SSelectedBusResult {
    private List busRouteBaseInfos;

    private int totalCnt;

    public List getBusRouteBaseInfos() {
        return busRouteBaseInfos;
    }

    public int getTotalCnt() {
        return totalCnt;
    }

    public void setBusRouteBaseInfos(List busRouteBaseInfos) {
        this.busRouteBaseInfos = busRouteBaseInfos;
    }

    public void setTotalCnt(int totalCnt) {
        this.totalCnt = totalCnt;
    }
}
