/*
 * Holds an indoor map coordinate; the copy constructors take x, y and z from another point. The
 * two conversions shift x and y in place by a building's base point and leave z as it is, so
 * applying one and then the other gives back the starting values.
 */
package com.solvevel.uuindoor.util;

import com.solvevel.uuindoor.elementbean.BasePoint;

/**
 * 室内图坐标点 (x, y, z).
 */
public class Point {
    public float x;
    public float y;
    public float z;

    public Point() {

    }

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Point(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Point(Point point) {
        this.x = point.x;
        this.y = point.y;
        this.z = point.z;
    }

    public Point(UUIDPoint_C point) {
        this.x = point.x;
        this.y = point.y;
        this.z = point.z;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    /**
     * 实际坐标转为绘图坐标: 减去建筑的基准点.
     */
    public void changToGraphicPoint(BasePoint basePoint) {
        // For example, x = 105 with a base x of 100 becomes 5.
        this.x = this.x - basePoint.x;
        this.y = this.y - basePoint.y;
    }

    /**
     * 绘图坐标转为实际坐标: 加上建筑的基准点.
     */
    public void graphicPointChangToPoint(BasePoint basePoint) {
        this.x = this.x + basePoint.x;
        this.y = this.y + basePoint.y;
    }
}
