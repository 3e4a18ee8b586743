/*
 * Looks up a single result near a point: the constructor fixes a radius of 2000, distance sort,
 * page 1 and one result per page, so callers set only the keyword and position. Requests use
 * function code 10030010 and replies go through PoiNormalParser.
 */
package com.solvevel.android.search.poi;

import com.solvevel.android.util.GeoPoint;

/**
 * 拾取接口
 * 
 */
public class PickupRequire extends PoiSearchRequire {

    public PickupRequire() {
        setRadius(2000);
        setSortFilter(SortFilter.DISTANCE);
        setPageIndex(1);
        setCountPerPage(1);
        // With a position set and no keyword, this gives
        // 10030010radius=2000&location=…&page_num=1&page_size=1&filter=sort_name:distance, plus
        // scope when enabled.
        int scope = HAS_GROUPBUY_INFO ? 1 : 0;
        scope += HAS_HOTEL_INFO ? 2 : 0;
        setScope(scope);
    }

    @Override
    public String getKeyword() {
        return super.getKeyword();
    }

    @Override
    public GeoPoint getPosition() {
        return super.getPosition();
    }

    @Override
    public void setKeyword(String keyword) {
        super.setKeyword(keyword);
    }

    @Override
    public void setPosition(GeoPoint position) {
        super.setPosition(position);
    }

    @Override
    protected String getFunctionUri() {
        return "10030010";
    }

    @Override
    protected SearchResultParser getResultParser() {
        return new PoiNormalParser();
    }

}
