/*
 * Keeps one GroupBuyBranch under the class lock. It is null until set, and each set replaces the
 * previous branch.
 */
package com.uu.uunavi.uicommon;

import com.uu.engine.user.groupbuy.model.GroupBuyBranch;

/**
 * 按店查到的团购：详情页查到一家店的团购后放在这里，这家店的团购列表页读出
 */
public class ShopInfoCache {

	private static GroupBuyBranch shopInfo;

	public static synchronized void setShopInfo(GroupBuyBranch value) {
		shopInfo = value;
	}

	public static synchronized GroupBuyBranch getShopInfo() {
		return shopInfo;
	}
}
