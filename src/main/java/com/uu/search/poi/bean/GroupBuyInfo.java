/*
 * Holds the group-buy figures that parsePoiInfo copies from a POI's "shop_info" object; a key that
 * is absent or JSON null leaves its field at 0.
 */
package com.uu.search.poi.bean;

import java.io.Serializable;

/**
 * 团购信息
 */
public class GroupBuyInfo implements Serializable {

	/** 团购价格 */
	private double grouponPrice;
	/** 售出数量 */
	private int grouponCount;
	/** 折扣 */
	private double grouponRebate;

	public final void setGrouponCount(int grouponCount) {
		this.grouponCount = grouponCount;
	}

	public final void setGrouponPrice(double grouponPrice) {
		this.grouponPrice = grouponPrice;
	}

	public final void setGrouponRebate(double grouponRebate) {
		this.grouponRebate = grouponRebate;
	}

}
