/*
 * Names the road and the city for a road traffic detail request; both strings stay null until set,
 * with no empty-string default.
 */
package com.uu.uunavi.biz.search.bo;

/**
 * 道路路况请求参数
 * 
 * 
 */
public class NationwideRoadDetailReqInfo {
    private String roadName;
    private String city;

    public final void setRoadName(String value) {
        roadName = value;
    }

    public final String getRoadName() {
        return roadName;
    }

    public final String getCity() {
        return city;
    }

    public final void setCity(String city) {
        this.city = city;
    }
}
