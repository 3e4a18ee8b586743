/*
 * Holds one suggested city name, exposed read-only with no setter in this class.
 */
package com.uu.search.poi.bean;

public class PoiSuggestCity {

	private String name;

	public final String getName() {
		return name;
	}
}
