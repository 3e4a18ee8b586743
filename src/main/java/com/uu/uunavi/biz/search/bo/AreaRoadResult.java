/*
 * Wraps the list of roads from an area road query; the list is stored as given and stays null
 * until setRoads is called.
 */
package com.uu.uunavi.biz.search.bo;

import java.util.List;

/**
 * 行政区划内道路查询结果
 * 
 * 
 */

public class AreaRoadResult {

    /**
     * 道路信息列表
     */
    private List<AreaRoadInfo> roads;

    /**
     * 获取道路信息列表
     * 
     * @return
     */
    public final List<AreaRoadInfo> getRoads() {
        return roads;
    }

    /**
     * 设置道路信息列表
     * 
     * @param value
     */
    public final void setRoads(List<AreaRoadInfo> value) {
        roads = value;
    }
}
