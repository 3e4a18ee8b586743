package com.uu.uunavi.biz.poi;

import com.amap.api.services.core.PoiItem;

/**
 * Pairs a search keyword with the chosen AMap POI item.
 */
public class PoiSelection {

    private String keyword;

    private PoiItem poiItem;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public PoiItem getPoiItem() {
        return poiItem;
    }

    public void setPoiItem(PoiItem poiItem) {
        this.poiItem = poiItem;
    }
}
