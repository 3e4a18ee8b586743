package com.uu.search.poi.parser;

import com.uu.common.json.JsonHelper;
import com.uu.search.poi.bean.PoiSearchResult;
import com.uu.search.poi.bean.PoiSpellResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Reads the spelling suggestions: the name of each entry of "results".
 */
public class PoiSpellParser implements IPoiParser {

	@Override
	public final PoiSearchResult parse(String json) throws JSONException {
		PoiSpellResult result = new PoiSpellResult();
		final List<String> spells = new ArrayList<String>();

		final JSONArray jarray = JsonHelper.getJsonArray(json, "results");
		if (null != jarray) {
			final int size = jarray.length();
			for (int i = 0; i < size; ++i) {
				spells.add(JsonHelper.optString(jarray.getJSONObject(i), "name", ""));
			}
		}

		result.setSpells(spells);

		return result;
	}
}
