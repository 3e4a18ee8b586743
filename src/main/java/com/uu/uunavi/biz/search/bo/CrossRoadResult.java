/*
 * Wraps the list of intersections from a crossroad query; it is stored as given and is null until
 * set.
 */
package com.uu.uunavi.biz.search.bo;

import java.util.List;

/**
 * 路口查询返回结果
 * 
 * 
 */
public class CrossRoadResult {

    private List<CrossRoadInfo> roads;

    public final void setRoads(List<CrossRoadInfo> value) {
        roads = value;
    }

    public final List<CrossRoadInfo> getRoads() {
        return roads;
    }
}
