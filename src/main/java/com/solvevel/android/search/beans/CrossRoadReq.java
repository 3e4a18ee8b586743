/*
 * Collects the parameters of an intersection search: a point, two road names, an admin code,
 * paging values and kind values. The getters for the point and the two names never return null,
 * because they create a default on first read and store it.
 */
package com.solvevel.android.search.beans;

import com.solvevel.android.util.GeoPoint;

public class CrossRoadReq {
    private GeoPoint point;
    private int queryType;
    private String roadAName;
    private String roadBName;
    private int adminCode;
    private int pageStart;
    private int pageCnt;
    private int srchKind;

    public int getAdminCode() {
        return adminCode;
    }

    public int getPageCnt() {
        return pageCnt;
    }

    public int getPageStart() {
        return pageStart;
    }

    public GeoPoint getPoint() {
        // Creates a GeoPoint at 0,0 on first read and keeps it, so later calls return the same
        // instance until setPoint replaces it. After setPoint(null), the next read creates a fresh
        // one.
        if (point == null) {
            point = new GeoPoint(0, 0);
        }
        return point;
    }

    public int getQueryType() {
        return queryType;
    }

    public String getRoadAName() {
        if (roadAName == null) {
            // A null name becomes an empty string, and that string is stored, so callers can use
            // the result without a null check; getRoadBName does the same.
            roadAName = new String();
        }
        return roadAName;
    }

    public String getRoadBName() {
        if (roadBName == null) {
            roadBName = new String();
        }
        return roadBName;
    }

    public int getSrchKind() {
        return srchKind;
    }

    public void setAdminCode(int adminCode) {
        this.adminCode = adminCode;
    }

    public void setPageCnt(int pageCnt) {
        this.pageCnt = pageCnt;
    }

    public void setPageStart(int pageStart) {
        this.pageStart = pageStart;
    }

    public void setPoint(GeoPoint point) {
        this.point = point;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    public void setRoadAName(String roadAName) {
        this.roadAName = roadAName;
    }

    public void setRoadBName(String roadBName) {
        this.roadBName = roadBName;
    }

    public void setSrchKind(int srchKind) {
        this.srchKind = srchKind;
    }

}
