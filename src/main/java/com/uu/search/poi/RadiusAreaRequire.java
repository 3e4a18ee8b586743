/*
 * Nearby search around a location: it opens the query, radius, location and paging setters, sends
 * them to the standard search path and parses the normal POI result. The location is also what
 * PoiSearch uses to fill in each result's distance. getPath stays overridable so subclasses can
 * target another endpoint.
 */
package com.uu.search.poi;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.search.poi.parser.IPoiParser;
import com.uu.search.poi.parser.PoiNormalParser;

/**
 * 附近检索
 * 
 * 以某指定位置为圆心，按距离由小到大进行排序
 * 
 */
public class RadiusAreaRequire extends PoiSearchRequire {

    /**
     * 设置检索关键字（增加可见性）
     */
    @Override
    public final void setQuery(String query) {
        super.setQuery(query);
    }

    /**
     * 设置检索半径（增加可见性）
     */
    @Override
    public final void setRadius(int radius) {
        // A radius of zero or less is left out of the URL rather than sent.
        super.setRadius(radius);
    }

    /**
     * 设置检索位置（增加可见性）
     */
    @Override
    public final void setLocation(GeoPoint location) {
        super.setLocation(location);
    }

    /**
     * 设置当前页数（增加可见性）
     */
    @Override
    public final void setPage(int page) {
        super.setPage(page);
    }

    /**
     * 设置每页数量（增加可见性）
     */
    @Override
    public final void setPageSize(int pageSize) {
        super.setPageSize(pageSize);
    }

    /**
     * 获取检索关键字（增加可见性）
     */
    @Override
    public final String getQuery() {
        return super.getQuery();
    }

    /**
     * 获取检索位置（增加可见性）
     */
    @Override
    public final GeoPoint getLocation() {
        return super.getLocation();
    }

    /**
     * 获取当前页码（增加可见性）
     */
    @Override
    public final int getPage() {
        return super.getPage();
    }

    /**
     * poi标准检索结果解析
     */
    @Override
    public final IPoiParser createParser() {
        return new PoiNormalParser();
    }

    /**
     * 获取接口路径
     */
    @Override
    protected String getPath() {
        return "/apollo/poi/v2/search?";
    }
}
