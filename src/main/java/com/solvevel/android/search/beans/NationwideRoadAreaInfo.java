/*
 * Describes one administrative area in a national road search result: its full and short names, an
 * admin code, a centre position and a raw list of subsidiary entries. All values are stored as
 * given.
 */
package com.solvevel.android.search.beans;

import java.util.List;

/**
 * 区域信息
 *
 */
public class NationwideRoadAreaInfo {
    private String entireAreaName;
    /**
     * Latitude and longitude are ints, not doubles, and this class does no scaling. Callers must
     * read them with the same integer encoding that was used to fill them.
     */
    private int latitude;
    private int longitude;
    private String areaName;
    private int adminCode;
    /**
     * Raw List that is null until set; its element type is not checked here.
     */
    private List subsidiaryInfos;
    /**
     * 获取行政区编码
     * @return
     */
    public int getAdminCode() {
        // Defaults to 0 until setAdminCode is called.
        return adminCode;
    }
    /**
     * 获取行政区名称
     * @return
     */
    public String getAreaName() {
        return areaName;
    }
    /**
     * 获取区域全名
     * @return
     */
    public String getEntireAreaName() {
        return entireAreaName;
    }
    /**
     * 获取行政区中心点纬度
     * @return
     */
    public int getLatitude() {
        return latitude;
    }
    /**
     * 获取行政区中心点经度
     * @return
     */
    public int getLongitude() {
        return longitude;
    }
    public List getSubsidiaryInfos() {
        return subsidiaryInfos;
    }
    
    public void setAdminCode(int adminCode) {
        this.adminCode = adminCode;
    }
    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
    public void setEntireAreaName(String entireAreaName) {
        this.entireAreaName = entireAreaName;
    }
    public void setLatitude(int latitude) {
        this.latitude = latitude;
    }
    public void setLongitude(int longitude) {
        this.longitude = longitude;
    }
    public void setSubsidiaryInfos(List subsidiaryInfos) {
        this.subsidiaryInfos = subsidiaryInfos;
    }

}
