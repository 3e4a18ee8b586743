/*
 * Holds one bus station search hit: position, station name, line names, an id and a type.
 */
package com.solvevel.android.search.beans;

import com.solvevel.android.util.GeoPoint;

/**
 * 公交站点检索结果
 * 
 */
public class SBusStationInfo {
    /**
     * 经纬度
     */
    private GeoPoint pos;

    /**
     * 站点名
     */
    private String name;

    /**
     * 路线名
     */
    private String lines;

    private int guidID;

    private int type;

    public SBusStationInfo() {
        // Starting at (0, 0) means getPos returns a point even if setPos is never called;
        // setPos(null) removes that guarantee, and name and lines have no default.
        pos = new GeoPoint(0, 0);
    }

    public int getGuidID() {
        return guidID;
    }

    public String getLines() {
        return lines;
    }

    public String getName() {
        return name;
    }

    public GeoPoint getPos() {
        return pos;
    }

    public int getType() {
        return type;
    }

    public void setGuidID(int guidID) {
        this.guidID = guidID;
    }

    public void setLines(String lines) {
        this.lines = lines;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPos(GeoPoint pos) {
        this.pos = pos;
    }

    public void setType(int type) {
        this.type = type;
    }
}
