package com.solvevel.android.search.beans;

import com.solvevel.android.util.GeoPoint;

/**
 * <p>
 * 线路计算过程中的基础路线信息类
 * </p>
 */
public class RouteCalcInfo {

    /**
     * 起点名
     */
    private String startName;

    /**
     * 终点名
     */
    private String destName;

    /**
     * 起点
     */
    private GeoPoint startPoint;

    /**
     * 终点
     */
    private GeoPoint destPoint;

    /**
     * 线路计算条件
     */
    private int condition;

    /**
     * 创建线路计算信息
     * 
     * @param startPoint
     *            起点坐标
     * @param destPoint
     *            终点坐标
     */
    public RouteCalcInfo(GeoPoint startPoint, GeoPoint destPoint) {
        this.startPoint = startPoint;
        this.destPoint = destPoint;
    }

    /**
     * condition is an unchecked int with default 0, and this class defines no constants for it.
     */
    public int getCondition() {
        return condition;
    }

    /**
     * 获得目标点名称
     * 
     * @return 目标点名称
     */
    public String getDestName() {
        return destName;
    }

    /**
     * The points are stored and returned as the same references with no null check.
     */
    public GeoPoint getDestPoint() {
        return destPoint;
    }

    public String getStartName() {
        return startName;
    }

    public GeoPoint getStartPoint() {
        return startPoint;
    }

    /**
     * 设置线路计算条件
     * 
     * @param condition
     */
    public void setCondition(int condition) {
        this.condition = condition;
    }

    /**
     * 设置目标点名称
     * 
     * @param destName
     *            设置目标点名称
     */
    public void setDestName(String destName) {
        this.destName = destName;
    }

    /**
     * 设置终点
     * 
     * @param destPoint
     *            终点
     */
    public void setDestPoint(GeoPoint destPoint) {
        this.destPoint = destPoint;
    }

    /**
     * 设置初始点名称
     * 
     * @param startName
     *            初始点名称
     */
    public void setStartName(String startName) {
        this.startName = startName;
    }

    /**
     * 设置初始点
     * 
     * @param startPoint
     *            初始点
     */
    public void setStartPoint(GeoPoint startPoint) {
        this.startPoint = startPoint;
    }
}
