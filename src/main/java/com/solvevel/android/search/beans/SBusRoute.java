package com.solvevel.android.search.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交路线规划方案
 * 
 */
public class SBusRoute {
    private List posList;

    private List orderInfos;

    private List walkGroupInfos;

    private List busLinkInfos;

    private List detailInfoList;

    /**
     * Every list getter creates and stores an empty ArrayList when the field is null.
     */
    public List getBusLinkInfos() {
        if (busLinkInfos == null) {
            busLinkInfos = new ArrayList();
        }
        return busLinkInfos;
    }

    /**
     * This reads busLinkInfos directly, not through getBusLinkInfos, so it throws
     * NullPointerException when the list was never set. An out-of-range index returns null, and
     * each element must be an SBusLinkInfo or the cast fails.
     */
    public List getBusStations(int busLinkIndex) {
        if (busLinkIndex >= 0 && busLinkIndex < busLinkInfos.size()) {
            return ((SBusLinkInfo) busLinkInfos.get(busLinkIndex)).getBusStationList();
        }
        return null;
    }

    public List getDetailInfoList() {
        if (detailInfoList == null) {
            detailInfoList = new ArrayList();
        }
        return detailInfoList;
    }

    public List getOrderInfos() {
        if (orderInfos == null) {
            orderInfos = new ArrayList();
        }
        return orderInfos;
    }

    public List getPosList() {
        if (posList == null) {
            posList = new ArrayList();
        }
        return posList;
    }

    public List getWalkGroupInfos() {
        if (walkGroupInfos == null) {
            walkGroupInfos = new ArrayList();
        }
        return walkGroupInfos;
    }

    public void setBusLinkInfos(List busLinkInfos) {
        this.busLinkInfos = busLinkInfos;
    }

    public void setDetailInfoList(List detailInfoList) {
        this.detailInfoList = detailInfoList;
    }

    public void setOrderInfos(List orderInfos) {
        this.orderInfos = orderInfos;
    }

    public void setPosList(List posList) {
        this.posList = posList;
    }

    public void setWalkGroupInfos(List walkGroupInfos) {
        this.walkGroupInfos = walkGroupInfos;
    }
}
