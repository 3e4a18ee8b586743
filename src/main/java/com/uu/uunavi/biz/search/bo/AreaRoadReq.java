/*
 * Carries a query for roads inside one area: area id, page index, page size and a keyword, all
 * plain mutable fields.
 */
package com.uu.uunavi.biz.search.bo;

/**
 * 行政区划内道路查询条件
 * 
 * 
 */
public class AreaRoadReq {
    private int    areaId;
    private int    pageIndex;
    private String keyword;
    private int    pageSize;

    public final int getAreaId() {
        return areaId;
    }

    public final void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public final int getPageIndex() {
        return pageIndex;
    }

    public final void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public final int getPageSize() {
        return pageSize;
    }

    public final void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public final String getKeyword() {
        // A null keyword is replaced by a new empty string and kept, so this getter never returns
        // null, even before setKeyword runs or after it is passed null.
        if (null == keyword) {
            keyword = new String();
        }

        return keyword;
    }

    public final void setKeyword(String value) {
        keyword = value;
    }

}
