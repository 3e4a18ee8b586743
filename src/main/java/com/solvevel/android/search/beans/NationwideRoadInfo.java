/*
 * Pairs a road's nrc identifier with its name; both are plain strings, stored and returned as
 * given and null until set.
 */
package com.solvevel.android.search.beans;

/**
 * 道路信息
 *
 */
public class NationwideRoadInfo {
    private String nrc;
    private String roadName;
    /**
     * 获取道路ID
     * @return
     */
    public String getNRC() {
        return nrc;
    }
    /**
     * 获取道路名称
     * @return
     */
    public String getRoadName() {
        return roadName;
    }
    public void setNRC(String nrc) {
        this.nrc = nrc;
    }
    public void setRoadName(String roadName) {
        this.roadName = roadName;
    }

}
