/*
 * Defines the single step that turns a JSON response string into a PoiSearchResult subtype,
 * letting JSONException pass to the caller.
 */
package com.uu.search.poi.parser;

import com.uu.search.poi.bean.PoiSearchResult;

import org.json.JSONException;

public interface IPoiParser<ResultType extends PoiSearchResult> {

	/**
	 * 解析poi搜索返回的json
	 */
	ResultType parse(String json) throws JSONException;

}
