/*
 * Carries the one line id needed to request the details of a single bus line; it is zero until
 * setLineId is called.
 */
package com.uu.uunavi.biz.search.bo;

/**
 * 公交路线详情请求参数
 * 
 * 
 */
public class BusDetailReqInfo {

    /**
     * 线路Id
     */
    private int lineId;

    /**
     * 获取线路Id
     * 
     * @return
     */
    public final int getLineId() {
        return lineId;
    }

    /**
     * 设置线路Id
     * 
     * @param value
     */
    public final void setLineId(int value) {
        lineId = value;
    }
}
