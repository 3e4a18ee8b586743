/*
 * Request for a pickup point near a location: it asks the standard search path for the single
 * nearest POI within a fixed radius and parses it with the normal POI parser.
 */
package com.uu.search.poi;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.search.poi.parser.IPoiParser;
import com.uu.search.poi.parser.PoiNormalParser;

/**
 * 上车点
 * 
 */
public class PickupRequire extends PoiSearchRequire {

    public PickupRequire() {
        // These defaults put radius=2000, the distance filter and page_num=1&page_size=1 in the
        // URL, so only the nearest hit comes back; the class opens only query and location to
        // callers.
        setRadius(2000);
        setSortFilter(SortFilter.DISTANCE);
        setPage(1);
        setPageSize(1);
    }

    /**
     * 设置检索位置（增加可见性）
     */
    @Override
    public final void setLocation(GeoPoint location) {
        super.setLocation(location);
    }

    /**
     * 获取检索位置（增加可见性）
     */
    @Override
    public final GeoPoint getLocation() {
        return super.getLocation();
    }

    /**
     * 设置检索关键字（增加可见性）
     */
    @Override
    public final void setQuery(String query) {
        super.setQuery(query);
    }

    /**
     * 获取搜索关键字（增加可见性）
     */
    @Override
    public final String getQuery() {
        return super.getQuery();
    }

    /**
     * poi标准检索结果解析
     */
    @Override
    protected final IPoiParser createParser() {
        return new PoiNormalParser();
    }

    /**
     * 获取接口路径
     */
    @Override
    protected final String getPath() {
        return "/apollo/poi/v2/search?";
    }
}
