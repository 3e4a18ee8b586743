/*
 * Base class with empty callbacks for the requests made from the group-buy detail page, which
 * GroupBuyDataManager calls on its worker threads. In both methods the last argument is 0 on
 * success and -1 on failure, and in that case the list or shop is null.
 */
package com.uu.engine.user.groupbuy;

import com.uu.engine.user.groupbuy.model.GroupBuyBranch;
import com.uu.engine.user.groupbuy.model.GroupBuyPoiParams;
import com.uu.engine.user.groupbuy.model.GroupBuySearchParams;
import com.uu.engine.user.groupbuy.model.GroupBuyShopInfoList;

/**
 * 团购详情页发出的请求的回调（在请求的线程里调用）：一条团购的分店列表，一家店的团购（errorCode 0 为成功）
 */
public abstract class GroupBuyRequestListener {

	/**
	 * nRequestID is filled with the error code, 0 or -1, rather than a request number.
	 */
	public void onGetShopInfoListByGroupID(GroupBuySearchParams param, GroupBuyShopInfoList shopList,
			int nRequestID) {
	}

	/**
	 * cityCode is the numeric code passed by the caller, turned into text; totalCount is the
	 * number of deals in result, or 0 when result is null.
	 */
	public void onGetGroupBuyInfoListByShopPoiFinished(GroupBuyPoiParams para, String cityCode, int totalCount,
			GroupBuyBranch result, int errorCode) {
	}
}
