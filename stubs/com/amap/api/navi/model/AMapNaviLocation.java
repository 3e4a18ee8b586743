// Stand-in for AMap's navigation SDK class com.amap.api.navi.model.AMapNaviLocation: a position that the
// navigation engine stand-in (AMapNavi) reports to its listeners.
package com.amap.api.navi.model;

public class AMapNaviLocation {
    private NaviLatLng coord;
    private float speed;
    private float bearing;
    private float accuracy;
    private long time;

    public AMapNaviLocation() {
    }

    public AMapNaviLocation(NaviLatLng coord, float speed, float bearing, float accuracy, long time) {
        this.coord = coord;
        this.speed = speed;
        this.bearing = bearing;
        this.accuracy = accuracy;
        this.time = time;
    }

    public NaviLatLng getCoord() {
        return coord;
    }

    public float getSpeed() {
        return speed;
    }

    public float getBearing() {
        return bearing;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public long getTime() {
        return time;
    }
}
