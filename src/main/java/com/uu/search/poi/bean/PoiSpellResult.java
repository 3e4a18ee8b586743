/*
 * Holds a list of spell strings as a PoiSearchResult subtype.
 */
package com.uu.search.poi.bean;

import java.util.List;

public class PoiSpellResult extends PoiSearchResult {

	private List<String> spells;

	public final void setSpells(List<String> spells) {
		this.spells = spells;
	}
}
