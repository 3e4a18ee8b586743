/*
 * Holds the summary of a planned driving route: its bounding rectangle, the names of both ends,
 * total length and time, point sets per scale, sound texts and an arrival distance.
 * DrivingRoutePlan pairs this summary with the route's guide points. Every field is set and read
 * through plain accessors with no checks or unit conversion, so a reader gets exactly what was
 * stored.
 */
package com.solvevel.android.search.beans;

import com.solvevel.android.util.GeoRect;

/**
 * 驾车基本信息
 * 
 *
 */
public class DrivingRouteAllRouteInfo {
    private GeoRect rect;
    private String startPointName;
    private String destPointName;
    private int routeLen;
    private int routeTime;
    private DrivingRouteHighScalePos[] highScalePosList;
    private String startGuideSound;
    private String arriveDestSound;
    private int arriveDist;

    public String getArriveDestSound() {
        return arriveDestSound;
    }

    /**
     * Defaults to 0 until set, and nothing in this class relates it to routeLen.
     */
    public int getArriveDist() {
        return arriveDist;
    }

    public String getDestPointName() {
        return destPointName;
    }

    /**
     * Returns the stored array itself, so element changes a caller makes are seen by this object.
     * It is null until set.
     */
    public DrivingRouteHighScalePos[] getHighScalePosList() {
        return highScalePosList;
    }

    public GeoRect getRect() {
        return rect;
    }

    /**
     * Length and time are plain ints taken as given; this class neither states nor converts their
     * units.
     */
    public int getRouteLen() {
        return routeLen;
    }

    public int getRouteTime() {
        return routeTime;
    }

    public String getStartGuideSound() {
        return startGuideSound;
    }

    public String getStartPointName() {
        return startPointName;
    }

    public void setArriveDestSound(String arriveDestSound) {
        this.arriveDestSound = arriveDestSound;
    }

    public void setArriveDist(int arriveDist) {
        this.arriveDist = arriveDist;
    }

    public void setDestPointName(String destPointName) {
        this.destPointName = destPointName;
    }

    public void setHighScalePosList(DrivingRouteHighScalePos[] highScalePosList) {
        this.highScalePosList = highScalePosList;
    }

    public void setRect(GeoRect rect) {
        this.rect = rect;
    }

    public void setRouteLen(int routeLen) {
        this.routeLen = routeLen;
    }

    public void setRouteTime(int routeTime) {
        this.routeTime = routeTime;
    }

    public void setStartGuideSound(String startGuideSound) {
        this.startGuideSound = startGuideSound;
    }

    public void setStartPointName(String startPointName) {
        this.startPointName = startPointName;
    }

}
