/*
 * Common contract for turning a search reply's JSON text into a PoiResult subtype.
 */
package com.solvevel.android.search.poi;

import com.solvevel.android.search.beans.PoiResult;

import org.json.JSONException;

/**
 * 检索应答（JSON）的解析
 */
public interface SearchResultParser {

    PoiResult parse(String jsonData) throws JSONException;
}
