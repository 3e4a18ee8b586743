package com.uu.search.poi;

import com.uu.search.poi.bean.PoiSearchResult;

/**
 * Poi搜索结果监听器
 * 
 */
public interface PoiSearchListener<ResultType extends PoiSearchResult> {

	/**
	 * errorCode：搜索返回结果。0表示找到，1 表示未找到，2 表示请求失败，3 表示返回数据解析错误，4 表示请求异常，5 表示离线搜索。
	 */
	public void onResult(int errorCode, ResultType result);
}
