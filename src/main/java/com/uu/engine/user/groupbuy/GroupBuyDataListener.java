package com.uu.engine.user.groupbuy;

import com.uu.engine.user.groupbuy.model.GroupBuySearchParams;
import com.uu.engine.user.groupbuy.model.GroupBuyShopInfoList;

/**
 * 团购数据的回调（在请求的线程里调用）：某城市的团购取到（或没取到），一页分店取到（errorCode 0 为成功）。
 * 只要其中一个的页面只覆盖那一个
 */
public abstract class GroupBuyDataListener {

	public void onDataLoaded(String cityName, boolean success) {
	}

	public void onBranchesLoaded(GroupBuySearchParams params, GroupBuyShopInfoList branches, int errorCode) {
	}
}
