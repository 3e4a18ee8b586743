/*
 * Searches within a city: callers set the keyword, region, position and paging, and PoiSearch
 * turns them into a request under function code 10030010 whose reply PoiNormalParser reads. The
 * overrides only widen the base class's protected accessors to public, so callers can reach just
 * these fields. Radius, rect and source ID stay at their defaults and are left out of the request.
 */
package com.solvevel.android.search.poi;

import com.solvevel.android.util.GeoPoint;

/**
 * 城市区域搜索条件，通过关键字 + 区域
 * 查询某一城市下的某一类地理实体
 */
public class CityAreaRequire extends PoiSearchRequire {

    public CityAreaRequire() {
        // Scope is a bit sum: group-buy adds 1 and hotel adds 2, so both give 3, while 0 drops the
        // scope parameter from the request.
        int scope = HAS_GROUPBUY_INFO ? 1 : 0;
        scope += HAS_HOTEL_INFO ? 2 : 0;
        setScope(scope);
    }

    @Override
    public String getKeyword() {
        return super.getKeyword();
    }

    @Override
    public String getRegion() {
        return super.getRegion();
    }

    @Override
    public GeoPoint getPosition() {
        return super.getPosition();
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

    @Override
    public void setRegion(String region) {
        super.setRegion(region);
    }

    @Override
    public void setPosition(GeoPoint position) {
        super.setPosition(position);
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
