/*
 * Searches within a rectangle: callers set the keyword, a GeoRect and paging, which are sent as
 * q=, bounds= and page parameters after function code 10030010 and parsed with PoiNormalParser.
 * Unlike the city and radius searches, it sets no scope, so no scope parameter is sent.
 */
package com.solvevel.android.search.poi;

import com.solvevel.android.util.GeoRect;

/**
 * 
 * 矩形区域搜索条件，通过关键字 + 矩形区域 查询某一矩形区域内的一类地理实体
 * 
 */
public class RectangleAreaRequire extends PoiSearchRequire {

    @Override
    public String getKeyword() {
        return super.getKeyword();
    }

    @Override
    public GeoRect getRect() {
        return super.getRect();
    }

    @Override
    public int getCountPerPage() {
        return super.getCountPerPage();
    }

    @Override
    public int getPageIndex() {
        return super.getPageIndex();
    }

    @Override
    public void setKeyword(String keyword) {
        super.setKeyword(keyword);
    }

    /**
     * A rect missing either corner is left out of the request, so the search then runs without
     * bounds.
     */
    @Override
    public void setRect(GeoRect rect) {
        super.setRect(rect);
    }

    @Override
    public void setCountPerPage(int countPerPage) {
        super.setCountPerPage(countPerPage);
    }

    @Override
    public void setPageIndex(int pageIndex) {
        super.setPageIndex(pageIndex);
    }

    @Override
    protected String getFunctionUri() {
        return "10030010";
    }

    @Override
    public SearchResultParser getResultParser() {
        return new PoiNormalParser();
    }

}
