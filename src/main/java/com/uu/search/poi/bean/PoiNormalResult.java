/*
 * Pairs the server-reported "total" with the parsed PoiInfo list. parseNormal always sets the
 * list, which can be empty, and nothing makes total equal its size.
 */
package com.uu.search.poi.bean;

import java.util.List;

public class PoiNormalResult extends PoiSearchResult {

	private int total;

	private List<PoiInfo> results;

	public final void setTotal(int total) {
		this.total = total;
	}

	public final int getTotal() {
		return this.total;
	}

	public final void setResults(List<PoiInfo> results) {
		this.results = results;
	}

	public final List<PoiInfo> getResults() {
		return this.results;
	}
	
}
