/*
 * Plain holder for the base data of a bus line, such as its name, times, price fields, interval
 * and station count. All getters and setters read and write fields directly, with no defaults or
 * checks, so the String getters return null and the ints return 0 until set.
 */
package com.solvevel.android.search.beans;

/**
 * 公交线路基本信息
 * 
 */
public class SBusRouteBaseInfo {
    /**
     * The fields have package access, so other classes in this package can read and write them
     * directly, bypassing the setters; any logic later added to a setter would not see those
     * writes.
     */
    int kind;

    int time;

    int length;

    int guid;

    int reverseID;

    int startPrice;

    /**
     * startTime and endTime are kept as strings exactly as supplied; nothing here parses or
     * compares them.
     */
    String startTime;

    int interval;

    int sort;

    int direct;

    int cardFlag;

    /**
     * priceType, fullPrice and startPrice are independent ints; nothing here derives one from
     * another or ties them to priceDescription.
     */
    int priceType;

    int fullPrice;

    String priceDescription;

    /**
     * intervalDescription and intervalName are stored apart from the numeric interval and are
     * never derived from it here.
     */
    String intervalDescription;

    /**
     * stationCount is stored on its own and is not checked against any station list.
     */
    int stationCount;

    String lineName;

    String intervalName;

    String endTime;

    public int getCardFlag() {
        return cardFlag;
    }

    public int getDirect() {
        return direct;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getFullPrice() {
        return fullPrice;
    }

    public int getGuid() {
        return guid;
    }

    public int getInterval() {
        return interval;
    }

    public String getIntervalDescription() {
        return intervalDescription;
    }

    public String getIntervalName() {
        return intervalName;
    }

    public int getKind() {
        return kind;
    }

    public int getLength() {
        return length;
    }

    public String getLineName() {
        return lineName;
    }

    public String getPriceDescription() {
        return priceDescription;
    }

    public int getPriceType() {
        return priceType;
    }

    public int getReverseID() {
        return reverseID;
    }

    public int getSort() {
        return sort;
    }

    public int getStartPrice() {
        return startPrice;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getStationCount() {
        return stationCount;
    }

    public int getTime() {
        return time;
    }

    public void setCardFlag(int cardFlag) {
        this.cardFlag = cardFlag;
    }

    public void setDirect(int direct) {
        this.direct = direct;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFullPrice(int fullPrice) {
        this.fullPrice = fullPrice;
    }

    public void setGuid(int guid) {
        this.guid = guid;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setIntervalDescription(String intervalDescription) {
        this.intervalDescription = intervalDescription;
    }

    public void setIntervalName(String intervalName) {
        this.intervalName = intervalName;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public void setPriceDescription(String priceDescription) {
        this.priceDescription = priceDescription;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public void setReverseID(int reverseID) {
        this.reverseID = reverseID;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStartPrice(int startPrice) {
        this.startPrice = startPrice;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStationCount(int stationCount) {
        this.stationCount = stationCount;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
