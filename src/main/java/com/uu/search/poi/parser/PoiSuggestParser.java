/*
 * Builds a PoiSuggestResult from the "results" array, making one named group per entry with its
 * "num" value as the count.
 */
package com.uu.search.poi.parser;

import com.uu.common.json.JsonHelper;
import com.uu.search.poi.bean.PoiSearchResult;
import com.uu.search.poi.bean.PoiSuggestGroup;
import com.uu.search.poi.bean.PoiSuggestResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PoiSuggestParser implements IPoiParser {

	@Override
	public final PoiSearchResult parse(String json) throws JSONException {
		PoiSuggestResult result = new PoiSuggestResult();
		final List<PoiSuggestGroup> groups = new ArrayList<PoiSuggestGroup>();

		final JSONArray jarray = JsonHelper.getJsonArray(json, "results");
		if (null != jarray) {
			final int size = jarray.length();
			for (int i = 0; i < size; ++i) {
				// getJSONObject throws JSONException on a non-object entry, so the whole parse
				// fails and returns no result.
				final JSONObject jobject = jarray.getJSONObject(i);
				final PoiSuggestGroup group = new PoiSuggestGroup();
				group.setName(JsonHelper.optString(jobject, "name", ""));
				// Only name and count are filled; each group's total and cities keep their
				// defaults, 0 and null.
				group.setCount(JsonHelper.optInt(jobject, "num", 0));
				groups.add(group);
			}
		}

		result.setGroups(groups);

		return result;
	}
}
