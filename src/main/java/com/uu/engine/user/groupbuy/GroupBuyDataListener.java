/*
 * Base class with empty bodies for every group-buy data callback, so a page overrides only the
 * ones it needs. GroupBuyDataManager calls these methods on its worker threads, one new thread per
 * request, so overrides that touch the UI have to pass the work to the UI thread themselves. Where
 * an errorCode is given, it is 0 on success and -1 when the request failed.
 */
package com.uu.engine.user.groupbuy;

import com.uu.engine.region.model.RegionInfo;
import com.uu.engine.user.groupbuy.model.GroupBuyBranch;
import com.uu.engine.user.groupbuy.model.GroupBuyCategory;
import com.uu.engine.user.groupbuy.model.GroupBuyDeal;
import com.uu.engine.user.groupbuy.model.GroupBuySearchParams;
import com.uu.engine.user.groupbuy.model.GroupBuySearchQuery;
import com.uu.engine.user.groupbuy.model.GroupBuyShopInfoList;

import java.util.List;

/**
 * 团购数据的回调（在请求的线程里调用）：某城市的团购取到（或没取到），一页分店取到，附近团购的一页、
 * 分类、商圈与区域取到（errorCode 0 为成功），一张图片下载到。页面只覆盖它要的那些
 */
public abstract class GroupBuyDataListener {

	/**
	 * success is true only when the reply contained a non-empty "deals" array.
	 */
	public void onDataLoaded(String cityName, boolean success) {
	}

	/**
	 * branches is null whenever errorCode is -1.
	 */
	public void onBranchesLoaded(GroupBuySearchParams params, GroupBuyShopInfoList branches, int errorCode) {
	}

	/** 附近团购的一页：按距离排序时为分店（各带它的团购），否则为团购 */
	public void onSearchFinished(GroupBuySearchQuery query, List<GroupBuyDeal> deals, List<GroupBuyBranch> branches,
			int pageCount, int errorCode) {
	}

	/**
	 * When the request succeeded but had no "categories" array, categories is empty and errorCode
	 * is still 0.
	 */
	public void onCategoriesLoaded(String cityName, List<GroupBuyCategory> categories, int errorCode) {
	}

	/** 城市的区域（带下一级的区县）与商圈名 */
	public void onRegionsLoaded(String cityName, RegionInfo region, List<String> businessAreas, int errorCode) {
	}

	/** 一张图片已下载进图片缓存 */
	public void onImageLoaded(String url) {
	}
}
