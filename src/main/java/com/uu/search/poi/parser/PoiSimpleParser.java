/*
 * Handles a response whose top-level object is itself one POI, reusing parsePoiInfo and wrapping
 * the POI in a PoiNormalResult.
 */
package com.uu.search.poi.parser;

import com.uu.common.json.JsonHelper;
import com.uu.search.poi.bean.PoiInfo;
import com.uu.search.poi.bean.PoiNormalResult;
import com.uu.search.poi.bean.PoiSearchResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * poi的简略信息解析
 * </pre>
 */
public class PoiSimpleParser extends PoiNormalParser {

	@Override
	public final PoiSearchResult parse(String json) throws JSONException {
		return this.parseNormal(json);
	}

	@Override
	public final PoiNormalResult parseNormal(String json) throws JSONException {
		PoiNormalResult result = new PoiNormalResult();
		List<PoiInfo> poiResults = new ArrayList<PoiInfo>();

		JSONObject jobject = JsonHelper.parseObject(json);
		if (jobject != null) {
			// The list holds exactly one PoiInfo, or none when no object is parsed; total is never
			// set and stays 0.
			poiResults.add(parsePoiInfo(jobject));
		}
		result.setResults(poiResults);
		return result;
	}

}
