/*
 * Holds the outcome of a search-history lookup: a success flag and the list of records, which
 * stays null until setRecords is called and is returned as the same list.
 */
package com.uu.uunavi.biz.route.history.bean;

import com.uu.uunavi.biz.bo.SearchHistoryBo;

import java.util.List;

/**
 * 搜索历史查询结果
 */
public class SearchHistoryResult {

	private boolean success;

	private List<SearchHistoryBo> records;

	/**
	 * 【设置】
	 * 
	 * @param indSuccess
	 */
	public final void setSuccess(boolean indSuccess) {
		this.success = indSuccess;
	}

	/**
	 * 【设置】
	 * 
	 * @param indRecords
	 */
	public final void setRecords(List<SearchHistoryBo> indRecords) {
		this.records = indRecords;
	}

	/**
	 * 【获取】
	 * 
	 * @return records
	 */
	public final List<SearchHistoryBo> getRecords() {
		return records;
	}
}
