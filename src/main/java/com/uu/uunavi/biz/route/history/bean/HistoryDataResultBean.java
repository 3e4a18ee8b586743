package com.uu.uunavi.biz.route.history.bean;

/**
 * 词库全部数据
 */
public class HistoryDataResultBean {

	int code;

	/**
	 * Starts as an empty array so getItems never returns null unless setItems(null) is called.
	 */
	HistoryDataInfoBean[] items = {};

	/**
	 * 【设置】
	 * 
	 * @param indCode
	 */
	public final void setCode(int indCode) {
		this.code = indCode;
	}

	/**
	 * 【获取】
	 * 
	 * @return items
	 */
	public final HistoryDataInfoBean[] getItems() {
		return items;
	}

	/**
	 * 【设置】
	 * 
	 * @param indItems
	 */
	public final void setItems(HistoryDataInfoBean[] indItems) {
		this.items = indItems;
	}

}
