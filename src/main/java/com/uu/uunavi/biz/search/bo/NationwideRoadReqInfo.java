/*
 * Carries a nationwide road search query: an enabled flag, page index, page size and keyword.
 */
package com.uu.uunavi.biz.search.bo;

/**
 * 道路搜索请求条件
 * 
 * 
 */
public class NationwideRoadReqInfo {
    private boolean enabled;
    private int     pageIndex;
    private int     pageSize;
    private String  keyword;

    public final void setEnabled(boolean value) {
        enabled = value;
    }

    public final boolean getEnabled() {
        return enabled;
    }

    public final void setPageIndex(int value) {
        pageIndex = value;
    }

    public final int getPageIndex() {
        return pageIndex;
    }

    public final void setPageSize(int value) {
        pageSize = value;
    }

    public final int getPageSize() {
        return pageSize;
    }

    public final void setKeyword(String value) {
        keyword = value;
    }

    public final String getKeyword() {
        // Unlike the area and crossroad requests, this getter does not turn a null keyword into an
        // empty string, so callers get null until setKeyword runs.
        return keyword;
    }
}
