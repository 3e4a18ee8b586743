/*
 * Carries one page of branches plus the total page count. The list is final and starts empty, so
 * callers fill it through getShopList instead of replacing it.
 */
package com.uu.engine.user.groupbuy.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页分店，及共有几页
 */
public class GroupBuyShopInfoList {

	private final List<GroupBuyBranch> shopList = new ArrayList<GroupBuyBranch>();

	private int pageCount;

	public List<GroupBuyBranch> getShopList() {
		return shopList;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}
}
