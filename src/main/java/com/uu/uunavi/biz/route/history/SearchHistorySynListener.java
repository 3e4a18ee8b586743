/*
 * Callback receiving a search-history fetch result, possibly null, and its status.
 */
package com.uu.uunavi.biz.route.history;

import com.uu.uunavi.biz.route.history.bean.SearchHistoryResult;

/**
 * 搜索历史的监听
 */
public interface SearchHistorySynListener {
	public void onSynResult(SearchHistoryResult data, int status);
}
