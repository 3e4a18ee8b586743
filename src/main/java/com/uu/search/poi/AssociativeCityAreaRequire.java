/*
 * City-limited search sent to the suggest path instead of the search path.
 */
package com.uu.search.poi;

/**
 * 联想检索
 * 
 * 城市限定检索
 * 
 */
public class AssociativeCityAreaRequire extends CityAreaRequire {

	@Override
	protected final String getPath() {
		return "/cloudsearch_suggest/poi?";
	}
}
