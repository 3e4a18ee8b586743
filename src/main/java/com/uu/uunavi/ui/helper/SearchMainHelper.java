/*
 * Holds the search home screen activity and an address-ready flag; isAddressDataReady returns
 * whatever SrchAddrInfoProvider.load() reports.
 */
package com.uu.uunavi.ui.helper;

import com.uu.uunavi.biz.area.SrchAddrInfoProvider;
import com.uu.uunavi.ui.SearchMainActivity;

/**
 * 搜索主页
 */
public class SearchMainHelper extends BaseHelper<SearchMainActivity> {

	public SearchMainActivity mainActivity;
	public boolean addressReady;

	public SearchMainHelper(SearchMainActivity activity) {
		super(activity);
		this.mainActivity = activity;
	}

	/**
	 * 检查地址数据是否准备好
	 * 
	 * @return 是否已加载
	 */
	public static boolean isAddressDataReady() {
		return  SrchAddrInfoProvider.load() ;
	}


}
