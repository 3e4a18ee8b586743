/*
 * Describes one bus leg of a route plan: line name, stations, time cost, length, start and end
 * times, interval and card flag. The String and List getters never return null: each replaces a
 * null field with an empty value and stores it, so repeated calls return the same object. The int
 * fields have no such handling and read 0 until set.
 */
package com.solvevel.android.search.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交路线详情
 * 
 */
public class SBusLinkInfo {
    /**
     * 发车间隔
     */
    private int interval;

    /**
     * 该路段附近有哪些公交站名称
     */
    private List busStationList;

    private String busName;

    private String uniqueID;

    /**
     * 该路段所耗费的时间
     */
    private int costTime;

    /**
     * 该路段的长度
     */
    private int len;

    /**
     * 该路段首班车时间
     */
    private String startTime;

    /**
     * 该路段末班车时间
     */
    private String endTime;

    /**
     * 是否可刷卡
     */
    private int cardFlag;

    public String getBusName() {
        if (busName == null) {
            busName = new String();
        }
        return busName;
    }

    /**
     * Because the created list is kept, items a caller adds to the returned list stay in this
     * object; SBusRoute.getBusStations hands out this same list.
     */
    public List getBusStationList() {
        if (busStationList == null) {
            busStationList = new ArrayList();
        }
        return busStationList;
    }

    public int getCardFlag() {
        return cardFlag;
    }

    public int getCostTime() {
        return costTime;
    }

    public String getEndTime() {
        if (endTime == null) {
            endTime = new String();
        }
        return endTime;
    }

    public int getInterval() {
        return interval;
    }

    public int getLen() {
        return len;
    }

    public String getStartTime() {
        if (startTime == null) {
            startTime = new String();
        }
        return startTime;
    }

    public String getUniqueID() {
        if (uniqueID == null) {
            uniqueID = new String();
        }
        return uniqueID;
    }

    /**
     * Passing null here makes the next getBusName call fall back to an empty string again; the
     * other setters for lazily filled fields behave the same way.
     */
    public void setBusName(String busName) {
        this.busName = busName;
    }

    public void setBusStationList(List busStationList) {
        this.busStationList = busStationList;
    }

    public void setCardFlag(int cardFlag) {
        this.cardFlag = cardFlag;
    }

    public void setCostTime(int costTime) {
        this.costTime = costTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setLen(int len) {
        this.len = len;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setUniqueID(String uniqueID) {
        this.uniqueID = uniqueID;
    }
}
