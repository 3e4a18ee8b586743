package com.uu.engine.search.bus;

/**
 * 公交线路详情检索的请求标识（检索结果回调里用来认出是哪次检索）
 */
public class BusDetailRequest {
}
