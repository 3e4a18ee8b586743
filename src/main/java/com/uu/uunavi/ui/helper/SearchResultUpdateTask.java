/*
 * Applies one answer of a radius POI search to a SearchAroundResultHelper on the UI thread. On
 * code 0 with a result it stores the page in SearchResultHelper.SaveRadiusSearchResult, updates
 * pageIndex and endPage, rebuilds the rows and passes the POIs to the listener. Other codes set
 * endPage and retryPageIndex and may show a no-result toast; onNormalResult is called last unless
 * an early return happens.
 */
package com.uu.uunavi.ui.helper;

import com.uu.search.poi.CategoryRadiusAreaRequire;
import com.uu.search.poi.PoiSearchRequire;
import com.uu.search.poi.RadiusAreaRequire;
import com.uu.search.poi.bean.PoiInfo;
import com.uu.search.poi.bean.PoiNormalResult;
import com.uu.uunavi.R;

import java.util.ArrayList;
import java.util.List;

class SearchResultUpdateTask implements Runnable {
	
	final SearchAroundResultHelper helper;
	final int code;
	final PoiSearchRequire require;
	final PoiNormalResult result;
	
	SearchResultUpdateTask(SearchAroundResultHelper helper, int code,
			PoiSearchRequire require, PoiNormalResult result) {
		this.helper = helper;
		this.code = code;
		this.require = require;
		this.result = result;
	}
	
	@Override
	public void run() {
		
		// Cleared before anything else, so a new search can start even when a branch below returns
		// early.
		helper.searching = false;
		helper.dismissProgressDialog();
		
		// Code 3 on page 2 shows the toast, sets endPage and returns without onNormalResult; code
		// 3 on page 1 falls through to the last else, which sets endPage false and retryPageIndex
		// to pageIndex.
		if (code != 0) {

			if (require instanceof RadiusAreaRequire) {
				RadiusAreaRequire radiusAreaRequire = (RadiusAreaRequire)require;
				if (radiusAreaRequire.getPage() != 1
						&& code == 3) {
					helper.showToastResource(R.string.search_no_result);
					helper.endPage = true;
					return;
				}
			} else if (require instanceof CategoryRadiusAreaRequire) {
				CategoryRadiusAreaRequire categoryRadiusAreaRequire = (CategoryRadiusAreaRequire)require;
				if (categoryRadiusAreaRequire.getPage() != 1
						&& code == 3) {
					helper.showToastResource(R.string.search_no_result);
					helper.endPage = true;
					return;
				}
			}
				
		}
		
		if (code == 0) {
			if (result != null) {
				// The cast relies on searchType matching the request class built in searchPage;
				// pageIndex comes from the request, not from the result.
				if (helper.searchType == 3) {
					helper.pageIndex = ((RadiusAreaRequire)require).getPage();
					SearchResultHelper.SaveRadiusSearchResult.putResult(helper.pageIndex, helper.searchKeyword, result);
					SearchResultHelper.SaveRadiusSearchResult.pageIndex = helper.pageIndex;
					SearchResultHelper.SaveRadiusSearchResult.radiusTotal = 0;
				} else if (helper.searchType == 5) {
					helper.pageIndex = ((CategoryRadiusAreaRequire)require).getPage();
					SearchResultHelper.SaveRadiusSearchResult.putCategoryResult(helper.pageIndex, helper.searchKeyword, result);
					SearchResultHelper.SaveRadiusSearchResult.categoryPageIndex = helper.pageIndex;
					SearchResultHelper.SaveRadiusSearchResult.categoryTotal = 0;
				}
				
				helper.resultState = 0;
				int num = result.getResults().size();
				// With pageSize 20, a page of 12 results sets endPage true and retryPageIndex to
				// this page; 20 results set endPage false. With pageSize 0 this never holds.
				if (num < helper.pageSize) {
					//搜索的返回结果<pageSize，后续页可能已经没有结果了，不需要再上下滑翻页。 
					//若num==pageSize，后续页有可能还有结果，需要上下滑翻页。
					helper.retryPageIndex = helper.pageIndex;
					helper.endPage = true;
				} else {
					helper.endPage = false;
				}
				
				List<PoiInfo> list = new ArrayList<PoiInfo>();
				list.addAll(result.getResults());
				// buildRows returns helper.rows itself, so this keeps the same list; an empty page
				// leaves the previous rows in place.
				helper.rows = helper.buildRows(list);
				
				if (helper.listener != null) {
					helper.listener.onPoiList(list);
				}				
			} else {
				helper.endPage = false;
				helper.retryPageIndex = helper.pageIndex;
			}
		} else if (code == 1) {
			helper.showToastResource(R.string.search_no_result);
			// 将当前页设为尾页
			helper.retryPageIndex = helper.pageIndex;
			helper.endPage = true;
		} else {
			helper.endPage = false;
			helper.retryPageIndex = helper.pageIndex;
		}
		
		// Receives result even when it is null.
		if (helper.listener != null) {
			helper.listener.onNormalResult(result);
		}
	}
}
