/*
 * Parses a reply holding one POI object rather than a list, using the inherited parsePoiInfo. It
 * wraps that object in a list so callers get the same PoiNormalResult shape as list searches.
 */
package com.solvevel.android.search.poi;

import com.solvevel.android.search.beans.PoiNormalResult;
import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 精确搜索的简单数据解析
 */
public class PoiSimpleNormalParse extends PoiNormalParser {

    @Override
    public PoiResult parse(String jsonData) throws JSONException {

        PoiNormalResult result = new PoiNormalResult();
        List pois = new ArrayList();
        JSONObject data = JsonHelper.asJsonObject(jsonData);
        // When asJsonObject returns null, the result carries an empty list rather than null.
        if (data != null) {
            pois.add(parsePoiInfo(data));
        }
        result.setPoiInfo(pois);
        return result;
    }

}
