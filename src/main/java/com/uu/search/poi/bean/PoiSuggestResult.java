/*
 * Wraps the suggestion groups; PoiSuggestParser always sets a non-null list, which is empty when
 * "results" is missing.
 */
package com.uu.search.poi.bean;

import java.util.List;

public class PoiSuggestResult extends PoiSearchResult {

	private List<PoiSuggestGroup> groups;

	public final List<PoiSuggestGroup> getGroups() {
		return groups;
	}

	public final void setGroups(List<PoiSuggestGroup> groups) {
		this.groups = groups;
	}
}
