/*
 * Models one bus route plan as raw lists of positions, order entries, walk groups, bus links and
 * detail entries, and derives a name, total time, transfer count and walking distance from them.
 * Every list getter swaps a null field for a kept empty ArrayList. Elements are cast to
 * SBusLinkInfo, SWalkGroupInfo and SWalkLinkInfo, so the lists must hold those types.
 */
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

    public List getBusLinkInfos() {
        if (busLinkInfos == null) {
            busLinkInfos = new ArrayList();
        }
        return busLinkInfos;
    }

    /**
     * This reads the list through getBusLinkInfos, so a list that was never set counts as
     * empty. An out-of-range index returns null, and
     * each element must be an SBusLinkInfo or the cast fails.
     */
    public List getBusStations(int busLinkIndex) {
        if (busLinkIndex >= 0 && busLinkIndex < getBusLinkInfos().size()) {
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

    /**
     * 方案的名称：依次乘坐的线路，以 ">" 相连；只有步行时为“步行路线”
     */
    public String getName() {
        // Joins bus names in list order, for example links named A and B give A>B; a link whose
        // name was never set adds an empty string.
        StringBuffer name = new StringBuffer();
        for (int i = 0; i < getBusLinkInfos().size(); i++) {
            if (i > 0) {
                name.append(">");
            }
            name.append(((SBusLinkInfo) busLinkInfos.get(i)).getBusName());
        }
        // An empty buffer, as with no bus links at all, yields the fixed text instead.
        return name.length() == 0 ? "\u6b65\u884c\u8def\u7ebf" : name.toString();
    }

    /** 全程用时（秒）：各步行段与乘车段之和 */
    public int getDuration() {
        int time = 0;
        for (Object o : getBusLinkInfos()) {
            time += ((SBusLinkInfo) o).getCostTime();
        }
        // Walking time comes from every walk link in every walk group, flattened by getWalkLinks.
        for (Object link : getWalkLinks()) {
            time += ((SWalkLinkInfo) link).getCostTime();
        }
        return time;
    }

    /** 换乘次数：乘车段数减一 */
    public int getTransferCount() {
        // Three bus links give two transfers; with no links the max keeps the result at 0 instead
        // of -1.
        return Math.max(0, getBusLinkInfos().size() - 1);
    }

    /** 步行的总距离（米） */
    public int getWalkDistance() {
        int length = 0;
        for (Object link : getWalkLinks()) {
            length += ((SWalkLinkInfo) link).getLen();
        }
        return length;
    }

    /**
     * Builds a new list on each call, copying the links of every walk group and skipping groups
     * whose link list is null, so getDuration and getWalkDistance each flatten again.
     */
    private List getWalkLinks() {
        List links = new ArrayList();
        for (Object group : getWalkGroupInfos()) {
            if (((SWalkGroupInfo) group).getWalkLinkList() != null) {
                links.addAll(((SWalkGroupInfo) group).getWalkLinkList());
            }
        }
        return links;
    }
}
