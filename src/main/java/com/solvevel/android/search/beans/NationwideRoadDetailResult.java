/*
 * Holds road entries as a raw List together with allCount, a total that is set separately and not
 * computed from the list.
 */
package com.solvevel.android.search.beans;

import java.util.List;

/**
 * 国道信息
 *
 */
public class NationwideRoadDetailResult {
    private List roadInfos;//道路集合
    private int allCount;//总道路编码记数
    /**
     * 获取总数
     * @return
     */
    public int getAllCount() {
        return allCount;
    }
    /**
     * 获取道路列表
     * @return
     */
    public List getRoadInfos() {
        return roadInfos;
    }
    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }
    public void setRoadInfos(List roadInfos) {
        this.roadInfos = roadInfos;
    }

}
