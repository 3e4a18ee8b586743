/*
 * Turns a grouped search reply into a PoiSuggestResult: a list of province groups, each holding
 * its per-city counts, plus a flat list of suggested words. Both top-level arrays are optional,
 * and a missing one produces an empty list rather than null. Missing scalar fields fall back to an
 * empty string or 0, while a non-object element inside results or citys makes getJSONObject throw
 * JSONException to the caller.
 */
package com.solvevel.android.search.poi;

import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.search.beans.PoiSuggestCity;
import com.solvevel.android.search.beans.PoiSuggestGroup;
import com.solvevel.android.search.beans.PoiSuggestResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分组检索结果的解析：按省分组、每省再按城市给出结果数
 * {results:[{province, admin_code, num, citys:[{name, admin_code, num}]}], suggest:[...]}
 */
public class GroupResultParser implements SearchResultParser {

    @Override
    public PoiResult parse(String jsonData) throws JSONException {
        PoiSuggestResult result = new PoiSuggestResult();
        JSONObject data = new JSONObject(jsonData);
        List groups = new ArrayList();
        // optJSONArray returns null both for an absent key and for a non-array value, so either
        // case gives zero groups.
        JSONArray results = data.optJSONArray("results");
        if (results != null) {
            for (int i = 0; i < results.length(); i++) {
                JSONObject item = results.getJSONObject(i);
                PoiSuggestGroup group = new PoiSuggestGroup();
                group.setProvince(item.optString("province", ""));
                group.setAdminCode(item.optInt("admin_code", 0));
                group.setCount(item.optInt("num", 0));
                // Each group gets a fresh city list, so a province without citys still carries an
                // empty list.
                ArrayList citys = new ArrayList();
                JSONArray cityArray = item.optJSONArray("citys");
                if (cityArray != null) {
                    for (int j = 0; j < cityArray.length(); j++) {
                        JSONObject cityItem = cityArray.getJSONObject(j);
                        PoiSuggestCity city = new PoiSuggestCity();
                        city.setName(cityItem.optString("name", ""));
                        city.setAdminCode(cityItem.optInt("admin_code", 0));
                        city.setCount(cityItem.optInt("num", 0));
                        citys.add(city);
                    }
                }
                group.setCitys(citys);
                groups.add(group);
            }
        }
        result.setSuggestGroup(groups);
        List suggestData = new ArrayList();
        // Suggestions are copied in the server's order, with the same empty-list fallback as the
        // groups.
        JSONArray suggest = data.optJSONArray("suggest");
        if (suggest != null) {
            for (int i = 0; i < suggest.length(); i++) {
                suggestData.add(suggest.getString(i));
            }
        }
        result.setSuggestData(suggestData);
        return result;
    }
}
