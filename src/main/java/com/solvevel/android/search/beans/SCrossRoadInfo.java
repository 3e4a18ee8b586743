package com.solvevel.android.search.beans;

import com.solvevel.android.util.GeoPoint;

/**
 * 交叉路口
 * 
 */
public class SCrossRoadInfo {

    /**
     * The four Letter fields hold pinyin per the getter docs and may be null when unset.
     */
    private String mainRoadLetter;

    private String secondRoadLetter;

    private String mainRoadEntireLetter;

    private String secondRoadEntireLetter;

    /**
     * 距离
     */
    private int distance;

    /**
     * 城市编码
     */
    private int adminCode;

    /**
     * 方向
     */
    private int direct;

    /**
     * 主要路名
     */
    private String mainRoadName;

    /**
     * 次要路名
     */
    private String secondRoadName;

    /**
     * 交点位置
     */
    private GeoPoint geoPoint;

    /**
     * 获得城市编码
     * 
     * @return 城市编码
     */
    public int getAdminCode() {
        return adminCode;
    }

    /**
     * 获得交点方向
     * 
     * @return 交点方向
     */
    public int getDirect() {
        return direct;
    }

    /**
     * 获得距离
     * 
     * @return 距离
     */
    public int getDistance() {
        return distance;
    }

    /**
     * 获得交点位置
     * 
     * @return 交点位置
     */
    public GeoPoint getGeoPoint() {
        return geoPoint;
    }

    /**
     * 获得主要道路全称拼音
     * 
     * @return 主要道路全称拼音
     */
    public String getMainRoadEntireLetter() {
        return mainRoadEntireLetter;
    }

    /**
     * 获得主要道路拼音
     * 
     * @return 主要道路拼音
     */
    public String getMainRoadLetter() {
        return mainRoadLetter;
    }

    /**
     * 获得主要道路名称
     * 
     * @return 主要道路名称
     */
    public String getMainRoadName() {
        return mainRoadName;
    }

    /**
     * 
     * 获得次要道路全称拼音
     * 
     * @return 次要道路全称拼音
     */
    public String getSecondRoadEntireLetter() {
        return secondRoadEntireLetter;
    }

    /**
     * 
     * 获得次要道路拼音
     * 
     * @return 次要道路拼音
     */
    public String getSecondRoadLetter() {
        return secondRoadLetter;
    }

    /**
     * 获得次要道路名称
     * 
     * @return 次要道路名称
     */
    public String getSecondRoadName() {
        return secondRoadName;
    }

    /**
     * 设置城市编码
     */
    public void setAdminCode(int adminCode) {
        // Any int is accepted as a city code; nothing checks its length or format.
        this.adminCode = adminCode;
    }

    /**
     * 设置交点方向
     * 
     * @param direct
     *            方向
     */
    public void setDirect(int direct) {
        this.direct = direct;
    }

    /**
     * 设置距离
     * 
     * @param distance
     *            距离
     */
    public void setDistance(int distance) {
        this.distance = distance;
    }

    /**
     * 设置交点位置
     * 
     * @param geoPoint
     *            交点位置
     */
    public void setGeoPoint(GeoPoint geoPoint) {
        this.geoPoint = geoPoint;
    }

    /**
     * 设置主要道路全称拼音
     * 
     * @param mainRoadEntireLetter
     *            主要道路全称拼音
     */
    public void setMainRoadEntireLetter(String mainRoadEntireLetter) {
        this.mainRoadEntireLetter = mainRoadEntireLetter;
    }

    /**
     * 设置主要道路拼音
     * 
     * @param mainRoadLetter
     *            主要道路拼音
     */
    public void setMainRoadLetter(String mainRoadLetter) {
        this.mainRoadLetter = mainRoadLetter;
    }

    /**
     * 设置主要道路名称
     * 
     * @param mainRoadName
     *            主要道路名称
     */
    public void setMainRoadName(String mainRoadName) {
        this.mainRoadName = mainRoadName;
    }

    /**
     * 设置次要道路全称拼音
     * 
     * @param secondRoadEntireLetter
     *            次要道路全称拼音
     */
    public void setSecondRoadEntireLetter(String secondRoadEntireLetter) {
        this.secondRoadEntireLetter = secondRoadEntireLetter;
    }

    /**
     * 设置次要道路拼音
     * 
     * @param secondRoadLetter
     *            次要道路拼音
     */
    public void setSecondRoadLetter(String secondRoadLetter) {
        this.secondRoadLetter = secondRoadLetter;
    }

    /**
     * 设置次要道路名称
     * 
     * @param secondRoadName
     *            次要道路名称
     */
    public void setSecondRoadName(String secondRoadName) {
        this.secondRoadName = secondRoadName;
    }

}
