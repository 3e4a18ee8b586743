/*
 * One step of the detailed guidance for a bus route plan, with a position, guide code, direction,
 * take type, detail text and indexes into the bus links and walk groups. Both indexes start at -1,
 * which lies outside every list index, so SBusRoute.getBusStations returns null if given it.
 */
package com.solvevel.android.search.beans;

import com.solvevel.android.util.GeoPoint;

/**
 * 公交路线规划结果详细信息
 * 
 */
public class SBusRouteDetailInfo {
    private GeoPoint pos;

    private int guideCode;

    // 方向
    private int direct;

    private int takeType;

    private int busLinkIndex = -1;

    private int walkGroupIndex = -1;

    private String detailStr;

    /**
     * Builds a fresh object through the setters rather than Object.clone, so it needs no
     * Cloneable; the string is copied but the GeoPoint reference is shared.
     */
    @Override
    public SBusRouteDetailInfo clone() {
        SBusRouteDetailInfo srdi = new SBusRouteDetailInfo();
        srdi.setWalkGroupIndex(walkGroupIndex);
        srdi.setBusLinkIndex(busLinkIndex);
        srdi.setDetailStr(detailStr == null ? null : new String(detailStr));
        srdi.setDirect(direct);
        srdi.setGuideCode(guideCode);
        srdi.setTakeType(takeType);
        // Copies the field directly, not through getPos, so a null position stays null in the
        // clone.
        srdi.setPos(pos);
        return srdi;
    }

    public int getBusLinkIndex() {
        return busLinkIndex;
    }

    public String getDetailStr() {
        if (detailStr == null) {
            detailStr = new String();
        }
        return detailStr;
    }

    public int getDirect() {
        return direct;
    }

    public int getGuideCode() {
        return guideCode;
    }

    public GeoPoint getPos() {
        if (pos == null) {
            // The created (0, 0) point is stored, so later calls return the same object.
            pos = new GeoPoint(0, 0);
        }
        return pos;
    }

    public int getTakeType() {
        return takeType;
    }

    public int getWalkGroupIndex() {
        return walkGroupIndex;
    }

    public void setBusLinkIndex(int busLinkIndex) {
        this.busLinkIndex = busLinkIndex;
    }

    public void setDetailStr(String detailStr) {
        this.detailStr = detailStr;
    }

    public void setDirect(int direct) {
        this.direct = direct;
    }

    public void setGuideCode(int code) {
        guideCode = code;
    }

    public void setPos(GeoPoint pos) {
        this.pos = pos;
    }

    public void setTakeType(int takeType) {
        this.takeType = takeType;
    }

    public void setWalkGroupIndex(int walkGroupIndex) {
        this.walkGroupIndex = walkGroupIndex;
    }
}
