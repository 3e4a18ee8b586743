/*
 * Collects national road search parameters: a keyword, an associative flag and a paging window
 * given by pageStart and pageCount. Setters do no range checks.
 */
package com.solvevel.android.search.beans;

/**
 * 国道搜索请求参数类一
 *
 */
public class NationwideRoadReqInfo {
    private String keyword;
    /**
     * False unless setAssociativeRequire(true) is called.
     */
    private boolean associativeRequire;
    /**
     * Both paging fields default to 0, so a request built without their setters carries a start
     * and a count of 0.
     */
    private int pageCount;
    private int pageStart;

    /**
     * 获得关键字
     */
    public String getKeyword() {
        return keyword;
    }
    /**
     * 获得页面条数
     * @return
     */
    public int getPageCount() {
        return pageCount;
    }
    /**
     * 获得页面初始
     * @return
     */
    public int getPageStart() {
        return pageStart;
    }
    public boolean isAssociativeRequire() {
        return associativeRequire;
    }
    public void setAssociativeRequire(boolean associativeRequire) {
        this.associativeRequire = associativeRequire;
    }
    
    /**
     * 设置关键字
     * @param keyword
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
    /**
     * 设置页面条数
     * @param pageCount
     */
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
    /**
     * 设置页面初始
     * @param pageStart
     */
    public void setPageStart(int pageStart) {
        this.pageStart = pageStart;
    }

}
