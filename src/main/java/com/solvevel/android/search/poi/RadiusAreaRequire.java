/*
 * Searches around a point: callers set the keyword, center position, radius and paging, which
 * become q=, location=, radius= and page parameters after function code 10030010. Replies go
 * through PoiNormalParser. The overrides widen the base protected accessors to public and add
 * nothing else, so region, rect and source ID stay unset and are omitted.
 */
package com.solvevel.android.search.poi;

import com.solvevel.android.util.GeoPoint;

/**
 * 周边区域搜索条件，通过关键字 + 半径 + 区域查询 某一地理区域内的一类地理实体
 */
public class RadiusAreaRequire extends PoiSearchRequire {

    public RadiusAreaRequire() {
        // Same scope sum as the city search: 1 for group-buy plus 2 for hotels, up to 3.
        int scope = HAS_GROUPBUY_INFO ? 1 : 0;
        scope += HAS_HOTEL_INFO ? 2 : 0;
        setScope(scope);
    }

    @Override
    public String getKeyword() {
        return super.getKeyword();
    }

    @Override
    public int getRadius() {
        return super.getRadius();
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

    /**
     * A radius of 0 or less drops the radius parameter, leaving only the position.
     */
    @Override
    public void setRadius(int radius) {
        super.setRadius(radius);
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
