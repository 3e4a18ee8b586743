/*
 * Wraps the list of roads from a nationwide road search; it is stored as given and stays null
 * until setRoads is called.
 */
package com.uu.uunavi.biz.search.bo;

import java.util.List;

/**
 * 道路查询返回结果
 * 
 * 
 */
public class NationwideRoadResult {
    private List<NationwideRoadInfo> roads;

    public final void setRoads(List<NationwideRoadInfo> value) {
        roads = value;
    }

    public final List<NationwideRoadInfo> getRoads() {
        return roads;
    }
}
