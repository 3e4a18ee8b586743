/*
 * Describes one station on a bus line and lets the map place it through IDisplayElement, where
 * getPoint returns the same location object as getLocation.
 */
package com.uu.uunavi.biz.search.bo;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.uunavi.biz.map.IDisplayElement;

/**
 * 公交路线途经站点
 * 
 * 
 */
public class BusStationInfo implements IDisplayElement {
    /**
     * 站点编号
     */
    private int stationId;

    /**
     * 站点坐标
     */
    private GeoPoint location = new GeoPoint(0, 0);

    /**
     * 站点名称
     */
    private String name;

    /**
     * 站点顺序
     */
    private int order;

    /**
     * 获取站点编号
     * 
     * @return
     */
    public final int getStationId() {
        return stationId;
    }

    public final void setStationId(int value) {
        stationId = value;
    }

    /**
     * 将站点编号设为固定值 17152
     */
    public final void setDefaultStationId() {
        // Writes the fixed id named in the comment above, overwriting any id set earlier with
        // setStationId.
        stationId = 17152;
    }

    /**
     * 获取站点坐标
     * 
     * @return
     */
    public final GeoPoint getLocation() {
        return location;
    }

    /**
     * 设置站点坐标
     * 
     * @param value
     */
    public final void setLocation(GeoPoint value) {
        // The location starts as a point at (0, 0); passing null here makes both getLocation and
        // getPoint return null afterwards.
        location = value;
    }

    /**
     * 获取站点名称
     * 
     * @return
     */
    public final String getName() {
        return name;
    }

    /**
     * 设置站点名称
     * 
     * @param value
     */
    public final void setName(String value) {
        name = value;
    }

    /**
     * 设置站点顺序
     * 
     * @param value
     */
    public final void setOrder(int value) {
        order = value;
    }

    /**
     * 获取站点类型（站点顺序）
     * 
     * @return
     */
    public final int getType() {
        // Returns the value stored by setOrder, because there is no separate type field.
        return order;
    }

    @Override
    public final GeoPoint getPoint() {
        return location;
    }
}
