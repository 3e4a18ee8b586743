/*
 * Pairs an array of GeoPoints with an integer scale; DrivingRouteAllRouteInfo keeps an array of
 * these objects.
 */
package com.solvevel.android.search.beans;

import com.solvevel.android.util.GeoPoint;

/**
 * 路径分段坐标点
 *
 */
public class DrivingRouteHighScalePos {
    private GeoPoint points[];
    private int scale;

    public GeoPoint[] getPoints() {
        return points;
    }

    public int getScale() {
        return scale;
    }

    public void setPoints(GeoPoint[] points) {
        this.points = points;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }
}
