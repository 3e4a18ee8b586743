/*
 * Carries a crossroad query: center location, city, keyword, paging, radius, mode and road level.
 * The getters for location, keyword and city create a default and store it, so they never return
 * null. Radius and mode can only be set to fixed defaults.
 */
package com.uu.uunavi.biz.search.bo;

import com.uu.common.geometry.bean.GeoPoint;

/**
 * 路口查询请求参数
 * 
 * 
 */
public class CrossRoadReq {
    private GeoPoint location;
    private String   city;
    private String   keyword;
    private int      pageIndex;
    private int      pageSize;
    private int      radius;
    private int      mode;
    private int      roadLevel;

    public final GeoPoint getLocation() {
        if (null == location) {
            // A null location becomes a new point at (0, 0) and is kept, so setLocation(null) is
            // undone again on the next call to this getter.
            location = new GeoPoint(0, 0);
        }
        return location;
    }

    public final void setLocation(GeoPoint value) {
        location = value;
    }

    public final int getPageIndex() {
        return pageIndex;
    }

    public final void setPageIndex(int value) {
        pageIndex = value;
    }

    public final int getRadius() {
        return radius;
    }

    public final void setDefaultRadius() {
        // Radius stays zero unless this method is called, because no setter accepts any other
        // value.
        radius = 15;
    }

    public final String getKeyword() {
        if (null == keyword) {
            keyword = new String();
        }
        return keyword;
    }

    public final void setKeyword(String value) {
        keyword = value;
    }

    public final String getCity() {
        if (null == city) {
            city = new String();
        }
        return city;
    }

    public final void setCity(String value) {
        city = value;
    }

    public final int getPageSize() {
        return pageSize;
    }

    public final void setPageSize(int value) {
        pageSize = value;
    }

    public final int getMode() {
        return mode;
    }

    public final void setDefaultMode() {
        mode = 1;
    }

    /**
     * 被查询道路的等级（取自区域道路结果）
     */
    public final void setRoadLevel(int value) {
        roadLevel = value;
    }
}
