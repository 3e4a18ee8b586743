/*
 * Carries the intersections found by a crossroad search as a raw List, which is null until set.
 */
package com.solvevel.android.search.beans;

import java.util.List;

/**
 * 路口请求结果
 *
 */
public class CrossRoadResult {
    /**
     * 路口信息集合
     */
    private List crossRoadInfos;

    public List getCrossRoadInfos() {
        return crossRoadInfos;
    }

    public void setCrossRoadInfos(List crossRoadInfos) {
        this.crossRoadInfos = crossRoadInfos;
    }
}
