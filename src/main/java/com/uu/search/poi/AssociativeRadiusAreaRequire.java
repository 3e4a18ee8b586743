/*
 * Nearby search sent to the suggest path instead of the search path.
 */
package com.uu.search.poi;

/**
 * 联想检索
 * 
 * 附近检索
 * 
 */
public class AssociativeRadiusAreaRequire extends RadiusAreaRequire {

	@Override
	protected final String getPath() {
		return "/cloudsearch_suggest/poi?";
	}
}
