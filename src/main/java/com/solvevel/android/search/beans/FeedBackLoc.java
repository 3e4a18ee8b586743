/*
 * Holds one feedback location as public longitude, latitude, type and accuracy fields; the
 * constructor sets them all, and they stay writable afterwards.
 */
package com.solvevel.android.search.beans;

/**
 * 反馈经纬度信息
 */
public class FeedBackLoc {
    public double lon;
    public double lat;
    public String type;
    public int acc;

    public FeedBackLoc(double lon, double lat, String type, int acc) {
        this.lon = lon;
        this.lat = lat;
        this.type = type;
        this.acc = acc;
    }
}
