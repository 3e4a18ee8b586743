package com.uu.engine.search.road;

/**
 * 区域内道路检索的请求（检索结果回调里用来认出是哪次检索）
 */
public class AreaRoadRequest {
}
