package com.solvevel.android.search.beans;

import com.solvevel.android.util.GeoPoint;

/**
 * 公交路线计算条件
 * <p>
 * 关于公交路线的基础信息
 * </p>
 */
public class SBusRouteCalcInfo {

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
     * 公交线路计算条件
     */
    private int condition;

    /**
     * 初始化公交线路计算条件
     * 
     * @param startPoint
     *            起点
     * @param destPoint
     *            终点
     */
    public SBusRouteCalcInfo(GeoPoint startPoint, GeoPoint destPoint) {
        this.startPoint = startPoint;
        this.destPoint = destPoint;
    }

    /**
     * condition is an unchecked int with default 0, and no constants are defined for it here.
     */
    public int getCondition() {
        return condition;
    }

    /**
     * 获得终点名
     * 
     * @return 终点名
     */
    public String getDestName() {
        return destName;
    }

    /**
     * 获得终点
     * 
     * @return 终点
     */
    public GeoPoint getDestPoint() {
        return destPoint;
    }

    /**
     * 获得起点名
     * 
     * @return 起点名
     */
    public String getStartName() {
        return startName;
    }

    /**
     * 获得起点</br>
     * 
     * @return 起点
     */
    public GeoPoint getStartPoint() {
        return startPoint;
    }

    /**
     * 设置计算条件</br>
     * 
     * @param condition
     */
    public void setCondition(int condition) {
        this.condition = condition;
    }

    /**
     * 设置目标点名称</br>
     * 
     * @param destName
     *            设置目标点名称
     */
    public void setDestName(String destName) {
        this.destName = destName;
    }

    /**
     * 设置终点</br>
     * 
     * @param destPoint
     *            终点
     */
    public void setDestPoint(GeoPoint destPoint) {
        this.destPoint = destPoint;
    }

    /**
     * 设置初始点名称</br>
     * 
     * @param startName
     *            初始点名称
     */
    public void setStartName(String startName) {
        this.startName = startName;
    }

    /**
     * 设置起点</br>
     * 
     * @param startPoint
     */
    public void setStartPoint(GeoPoint startPoint) {
        this.startPoint = startPoint;
    }
}
