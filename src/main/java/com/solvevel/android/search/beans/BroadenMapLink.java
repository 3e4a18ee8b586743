/*
 * Wraps one array of GeoPoints, stored and returned as the same reference without copying.
 */
package com.solvevel.android.search.beans;

import com.solvevel.android.util.GeoPoint;

/**
 * 链位置点
 *
 */
public class BroadenMapLink {
    private GeoPoint points[];

    public GeoPoint[] getPoints() {
        return points;
    }

    public void setPoints(GeoPoint[] points) {
        this.points = points;
    }

}
