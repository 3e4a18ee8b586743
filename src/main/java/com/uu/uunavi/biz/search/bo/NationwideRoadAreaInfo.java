/*
 * Describes a city or area in nationwide traffic data as a tree. Each node has a name, integer
 * coordinates, an address and a list of child nodes of the same type. As an IDisplayElement, it
 * lets the map place the node from its longitude and latitude.
 */
package com.uu.uunavi.biz.search.bo;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.uunavi.biz.map.IDisplayElement;

import java.util.List;

/**
 * 全国路况城市信息
 * 
 * 
 */
public class NationwideRoadAreaInfo implements IDisplayElement {
    private String                       name;
    private int                          areaType;
    private int                          adminCode;
    private int                          latitude;
    private int                          longitude;
    private String                       address;
    private List<NationwideRoadAreaInfo> children;

    public final void setAdminCode(int value) {
        adminCode = value;
    }

    public final List<NationwideRoadAreaInfo> getChildren() {
        // Children stay null until setChildren is called, so code that walks the tree has to check
        // for null.
        return children;
    }

    public final void setChildren(List<NationwideRoadAreaInfo> value) {
        children = value;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String value) {
        name = value;
    }

    public final void setAreaType(int value) {
        areaType = value;
    }

    public final int getLatitude() {
        return latitude;
    }

    public final void setLatitude(int value) {
        latitude = value;
    }

    public final int getLongitude() {
        return longitude;
    }

    public final void setLongitude(int value) {
        longitude = value;
    }

    public final String getAddress() {
        return address;
    }

    public final void setAddress(String value) {
        address = value;
    }

    @Override
    public final GeoPoint getPoint() {
        // Builds a new GeoPoint on every call, passing longitude first and latitude second; both
        // are zero until set, which gives (0, 0).
        return new GeoPoint(longitude, latitude);
    }

}
