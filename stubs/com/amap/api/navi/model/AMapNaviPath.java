// Stand-in for AMap's navigation SDK class com.amap.api.navi.model.AMapNaviPath: a drive path that the
// stand-in engine (AMapNavi) builds from the points it was given.
package com.amap.api.navi.model;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class AMapNaviPath {
    private final NaviLatLng startPoint;
    private final NaviLatLng endPoint;
    private final List<NaviLatLng> wayPoint;
    private final List<NaviLatLng> coordList;
    private final int strategy;
    private final int allLength;
    private final int allTime;

    public AMapNaviPath(NaviLatLng startPoint, NaviLatLng endPoint, List<NaviLatLng> wayPoint,
            List<NaviLatLng> coordList, int strategy, int allLength, int allTime) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.wayPoint = wayPoint;
        this.coordList = coordList;
        this.strategy = strategy;
        this.allLength = allLength;
        this.allTime = allTime;
    }

    public NaviLatLng getStartPoint() {
        return startPoint;
    }

    public NaviLatLng getEndPoint() {
        return endPoint;
    }

    public List<NaviLatLng> getWayPoint() {
        return new ArrayList<NaviLatLng>(wayPoint);
    }

    public List<NaviLatLng> getCoordList() {
        return coordList;
    }

    public int getStrategy() {
        return strategy;
    }

    /** 总长度, 单位米 */
    public int getAllLength() {
        return allLength;
    }

    /** 总时间, 单位秒 */
    public int getAllTime() {
        return allTime;
    }

    public LatLngBounds getBoundsForPath() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (NaviLatLng coord : coordList) {
            builder.include(new LatLng(coord.getLatitude(), coord.getLongitude()));
        }
        return builder.build();
    }
}
