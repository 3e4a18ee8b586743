/*
 * Fetches one POI by its ID: only the source ID is exposed, so the request is function code
 * 10030014 plus id=…, and PoiSimpleNormalParse reads the single-object reply.
 */
package com.solvevel.android.search.poi;

/**
 * 精确搜索Poi，通过Poi的ID 精确查询某一地理实体
 */
public class PoiExactlyRequire extends PoiSearchRequire {

    @Override
    public int getSourceID() {
        return super.getSourceID();
    }

    @Override
    protected String getFunctionUri() {
        return "10030014";
    }

    @Override
    SearchResultParser getResultParser() {
        return new PoiSimpleNormalParse();
    }

    @Override
    public void setSourceID(int sourceID) {
        super.setSourceID(sourceID);

    }

}
