package com.uu.uunavi.biz.search.bo;

import com.uu.common.geometry.bean.GeoPoint;

/**
 * 公交路线列表搜索条件
 * 
 * 
 */
public class BusLineReqInfo {

    /**
     * 中心点位置
     */
    private GeoPoint location = new GeoPoint(0, 0);

    /**
     * 页码
     */
    private int pageIndex;

    /**
     * 关键字
     */
    private String keyword;

    /**
     * 每页记录数
     */
    private int pageSize;

    /**
     * 半径
     */
    private int radius;

    /**
     * 排序方式
     */
    private int sortType;

    /**
     * 获取中心点位置
     * 
     * @return
     */
    public final GeoPoint getLocation() {
        // Starts as a GeoPoint at (0, 0), so the getter does not return null unless
        // setLocation(null) was called.
        return location;
    }

    /**
     * 设置中心点位置
     * 
     * @param value
     */
    public final void setLocation(GeoPoint value) {
        // Stores the given reference as is, so a later change to the caller's GeoPoint also
        // changes this request.
        location = value;
    }

    /**
     * 获取页码
     * 
     * @return
     */
    public final int getPageIndex() {
        return pageIndex;
    }

    /**
     * 设置页码
     * 
     * @param value
     */
    public final void setPageIndex(int value) {
        pageIndex = value;
    }

    /**
     * 获取关键字
     * 
     * @return
     */
    public final String getKeyword() {
        // Unlike the other request classes, a null keyword is returned as null here.
        return keyword;
    }

    /**
     * 设置关键字
     * 
     * @param value
     */
    public final void setKeyword(String value) {
        keyword = value;
    }

    /**
     * 获取每页记录数
     * 
     * @return
     */
    public final int getPageSize() {
        return pageSize;
    }

    /**
     * 设置每页记录数
     * 
     * @param value
     */
    public final void setPageSize(int value) {
        pageSize = value;
    }

    /**
     * 获取半径
     * 
     * @return
     */
    public final int getRadius() {
        // Zero until set, and no range is checked.
        return radius;
    }

    /**
     * 设置半径
     * 
     * @param value
     */
    public final void setRadius(int value) {
        radius = value;
    }

    /**
     * 获取排序方式
     * 
     * @return 排序方式
     */
    public final int getSortType() {
        // Returned as a raw int; no set of allowed values is enforced here.
        return sortType;
    }

    /**
     * 设置排序方式
     * 
     * @param value
     */
    public final void setSortType(int value) {
        sortType = value;
    }
}
