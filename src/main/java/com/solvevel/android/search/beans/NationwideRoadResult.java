/*
 * Holds a raw List of simple road entries together with allCount, a total kept separately from the
 * list and not derived from its size.
 */
package com.solvevel.android.search.beans;

import java.util.List;

/**
 * 区域列表
 *
 */
public class NationwideRoadResult {
    private List simpleInfos;
    private int allCount;
    
    /**
     * 获取道路总共条数
     * @return
     */
    public int getAllCount() {
        return allCount;
    }
    /**
     * 获取道路信息集合
     * @return
     */
    public List getSimpleInfos() {
        return simpleInfos;
    }
    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }
    public void setSimpleInfos(List simpleInfos) {
        this.simpleInfos = simpleInfos;
    }

}
