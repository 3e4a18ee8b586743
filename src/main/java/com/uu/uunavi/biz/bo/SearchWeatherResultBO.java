/*
 * Starts with an empty array, so getCount gives 0. setResults needs a non-null array because
 * getCount reads its length.
 */
package com.uu.uunavi.biz.bo;

/**
 * The cities a weather city search found.
 */
public class SearchWeatherResultBO {
	private SearchWeatherBO[] results = new SearchWeatherBO[0];

	public final int getCount() {
		return results.length;
	}

	public final SearchWeatherBO[] getResults() {
		return results;
	}

	public final void setResults(SearchWeatherBO[] results) {
		this.results = results;
	}
}
