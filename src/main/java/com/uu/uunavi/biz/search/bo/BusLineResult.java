/*
 * Holds bus line search results: the list of lines plus a total count. The count can be written
 * but has no getter here, and the list is stored as given.
 */
package com.uu.uunavi.biz.search.bo;

import java.util.List;

/**
 * 公交路线列表搜索结果
 * 
 * 
 */
public class BusLineResult {

    /**
     * 设置公交路线个数
     * 
     * @param value
     */
    public final void setTotalCount(int value) {
        totalCount = value;
    }

    /**
     * 公交路线个数
     */
    private int totalCount;

    /**
     * 公交路线
     */
    private List<BusLineBaseInfo> lines;

    /**
     * 获取公交路线
     * 
     * @return
     */
    public final List<BusLineBaseInfo> getLines() {
        return lines;
    }

    /**
     * 设置公交路线
     * 
     * @param value
     */
    public final void setLines(List<BusLineBaseInfo> value) {
        this.lines = value;
    }
}
