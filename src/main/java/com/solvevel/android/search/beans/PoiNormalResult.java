/*
 * Holds one page of ordinary POI search results as a raw list plus a total count, and is reached
 * from any PoiResult through asNormalResult.
 */
package com.solvevel.android.search.beans;

import java.util.List;

/**
 * 普通poi搜索结果
 * 
 */
public class PoiNormalResult extends PoiResult {

    private List poiInfoList;

    /**
     * Stored apart from the list; nothing here keeps it equal to the size of poiInfoList.
     */
    private int totalCount;

    /**
     * 获得poi信息列表
     * 
     * @return poi信息列表
     */
    public List getPoiInfoList() {
        return poiInfoList;
    }

    /**
     * 获得POI总数
     * 
     * @return POI总数
     */
    public int getTotalCount() {
        return totalCount;
    }

    /**
     * 
     * 设置poi信息列表
     * 
     * @param poiInfoList
     *            poi信息列表
     */
    public void setPoiInfo(List poiInfoList) {
        this.poiInfoList = poiInfoList;
    }

    /**
     * 设置POI总数</br>
     * 
     * @param totalCount
     */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
