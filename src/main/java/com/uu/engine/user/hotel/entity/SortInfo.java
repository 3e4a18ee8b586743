/*
 * Key and order are fixed at construction. A null key becomes an empty string, so same can call
 * equals on it directly.
 */
package com.uu.engine.user.hotel.entity;

/**
 * 酒店检索的排序：按哪一项（comm_rate 评分、distance 距离、price 价格）、顺序（0 升序，1 降序）
 */
public class SortInfo {

	private String key;

	private int order;

	public SortInfo(String key, int order) {
		this.key = key == null ? "" : key;
		this.order = order;
	}

	public String getKey() {
		return key;
	}

	public int getOrder() {
		return order;
	}

	boolean same(SortInfo other) {
		return other != null && key.equals(other.key) && order == other.order;
	}
}
