package com.uu.uunavi.biz.route.history;

/**
 * 搜索历史记录请求
 */
public class SearchHistoryRequest extends HistoryRequest {
}
