/*
 * Request that selects a road by its nrc value and narrows it by a keyword. Both are plain
 * strings, stored as given and null until set.
 */
package com.solvevel.android.search.beans;

/**
 * 国道搜索请求参数二
 *
 */
public class NationwideRoadDetailReqInfo {
    private String nrc;
    private String keyword;

    /**
     * 获取关键字
     * @return
     */
    public String getKeyword() {
        return keyword;
    }
    public String getNRC() {
        return nrc;
    }
    /**
     * 设置关键字
     * @param keyword
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
    /**
     * 设置国道ID编号
     * @param nrc
     */
    public void setNRC(String nrc) {
        this.nrc = nrc;
    }

}
