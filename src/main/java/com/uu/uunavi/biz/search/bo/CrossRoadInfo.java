/*
 * Describes one intersection found by a crossroad search: its point, the road it lies on, the next
 * road, and its length and description. Level, area code, direction, image URL and two name fields
 * can be written but have no getter here. It implements IDisplayElement so that the map can place
 * it through getPoint.
 */
package com.uu.uunavi.biz.search.bo;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.uunavi.biz.map.IDisplayElement;

/**
 * 路口信息
 * 
 * 
 */
public class CrossRoadInfo implements IDisplayElement {
    private GeoPoint location;
    private int      roadLevel;
    private int      length;
    private String   name;
    private String   roadName;
    private String   direction;
    private String   nextRoadName;
    private String   imageUrl;
    private String   description;
    private int      adminCode;
    private String   fnameF;
    private String   snameF;

    public final void setRoadLevel(int value) {
        roadLevel = value;
    }

    public final void setAdminCode(int value) {
        adminCode = value;
    }

    /**
     * fnameF and snameF are only stored; nothing here reads them back.
     */
    public final void setFnameF(String value) {
        fnameF = value;
    }

    public final void setSnameF(String value) {
        snameF = value;
    }

    public final int getLength() {
        return length;
    }

    public final void setLength(int value) {
        length = value;
    }

    public final GeoPoint getLocation() {
        // location has no default, so getLocation and getPoint return null until setLocation is
        // called.
        return location;
    }

    public final void setLocation(GeoPoint value) {
        location = value;
    }

    public final String getCrossName() {
        // The cross name lives in the field called name, and getCrossName and setCrossName are its
        // only accessors.
        return name;
    }

    public final void setCrossName(String value) {
        name = value;
    }

    public final String getRoadName() {
        return roadName;
    }

    public final void setRoadName(String value) {
        roadName = value;
    }

    public final void setDirection(String value) {
        direction = value;
    }

    public final String getNextRoadName() {
        return nextRoadName;
    }

    public final void setNextRoadName(String value) {
        nextRoadName = value;
    }

    public final void setImageUrl(String value) {
        imageUrl = value;
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String value) {
        description = value;
    }

    @Override
    public final GeoPoint getPoint() {
        return location;
    }

}
