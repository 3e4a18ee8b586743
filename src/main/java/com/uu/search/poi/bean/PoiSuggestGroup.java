/*
 * Names one group of suggestions and records the count taken from the server's "num" value.
 */
package com.uu.search.poi.bean;

import java.util.ArrayList;

public class PoiSuggestGroup {

	private String name;

	private int total;

	private int count;

	private ArrayList<PoiSuggestCity> cities;

	/**
	 * 返回推荐串的城市总数
	 */
	public final int getTotal() {
		// PoiSuggestParser never sets this, so groups it builds return 0.
		return this.total;
	}

	/**
	 * 返回推荐出的城市列表
	 */
	public final ArrayList<PoiSuggestCity> getCities() {
		// PoiSuggestParser never sets this either, so its groups return null here.
		return this.cities;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setCount(int count) {
		this.count = count;
	}
}
