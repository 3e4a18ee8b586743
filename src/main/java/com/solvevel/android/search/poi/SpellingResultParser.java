/*
 * Reads the suggestion words of a spelling search reply into a PoiSpellResult, keeping their
 * order.
 */
package com.solvevel.android.search.poi;

import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.search.beans.PoiSpellResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联想（拼写）检索结果的解析：{results:["..."]}
 */
public class SpellingResultParser implements SearchResultParser {

    @Override
    public PoiResult parse(String jsonData) throws JSONException {
        PoiSpellResult result = new PoiSpellResult();
        List words = new ArrayList();
        // A reply without a results array yields an empty word list rather than null, while text
        // that is not a JSON object makes the JSONObject constructor throw JSONException.
        JSONArray results = new JSONObject(jsonData).optJSONArray("results");
        if (results != null) {
            for (int i = 0; i < results.length(); i++) {
                words.add(results.getString(i));
            }
        }
        result.setSpellResult(words);
        return result;
    }
}
