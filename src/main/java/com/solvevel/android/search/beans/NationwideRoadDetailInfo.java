/*
 * Describes one national road by its nrc value and name, together with a raw list of area entries.
 */
package com.solvevel.android.search.beans;

import java.util.List;

/**
 * 国道信息
 *
 */
public class NationwideRoadDetailInfo {
    private String nrc;//国道编码
    private String roadName;//国道名字
    /**
     * Null until setRoadDetailInfos is called; the list is kept by reference.
     */
    private List roadDetailInfos;//区域集合
    /**
     * 获取对象国道编码
     * @return
     */
    public String getNRC() {
        // The accessors are named getNRC and setNRC in upper case, while the field is nrc.
        return nrc;
    }
    /**
     * 获取国道区域集合
     * @return
     */
    public List getRoadDetailInfos() {
        return roadDetailInfos;
    }
    /**
     * 获取对象国道名字
     * @return
     */
    public String getRoadName() {
        return roadName;
    }
    /**
     * 设置国道编码
     * @param nrc
     */
    public void setNRC(String nrc){
        this.nrc=nrc;
    }
    public void setRoadDetailInfos(List roadDetailInfos) {
        this.roadDetailInfos = roadDetailInfos;
    }
    public void setRoadName(String roadName) {
        this.roadName = roadName;
    }

}
