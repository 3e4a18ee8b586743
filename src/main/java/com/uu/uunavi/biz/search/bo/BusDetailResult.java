/*
 * Bundles the details of one bus line: its base info, the stations it passes and the list of
 * points tracing its route. The base info can be set here but not read back. Each list is kept as
 * given and stays null until its setter runs.
 */
package com.uu.uunavi.biz.search.bo;

import com.uu.common.geometry.bean.GeoPoint;

import java.util.List;

/**
 * 公交路线详情返回参数
 * 
 * 
 */
public class BusDetailResult {

    /**
     * 公交路线基本信息
     */
    private BusLineBaseInfo lineInfo;

    /**
     * 公交路线途经站点集合
     */
    private List<BusStationInfo> stations;

    /**
     * 路线轨迹集合
     */
    private List<GeoPoint> path;

    /**
     * 设置公交路线基本信息
     * 
     * @param value
     */
    public final void setLineInfo(BusLineBaseInfo value) {
        lineInfo = value;
    }

    /**
     * 获取公交路线途经站点集合
     * 
     * @return
     */
    public final List<BusStationInfo> getStations() {
        return stations;
    }

    /**
     * 设置公交路线途经站点集合
     * 
     * @param value
     */
    public final void setStations(List<BusStationInfo> value) {
        stations = value;
    }

    /**
     * 获取路线轨迹集合
     * 
     * @return
     */
    public final List<GeoPoint> getPath() {
        return path;
    }

    /**
     * 设置路线轨迹集合
     * 
     * @param value
     */
    public final void setPath(List<GeoPoint> value) {
        path = value;
    }
}
