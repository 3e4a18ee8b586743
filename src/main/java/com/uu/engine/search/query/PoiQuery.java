package com.uu.engine.search.query;

import com.uu.engine.search.model.SearchRequest;

/**
 * POI 检索请求（{@link SearchRequest}）在周边检索页所用的名字
 */
public class PoiQuery extends SearchRequest {
}
