/*
 * Spelling suggestion request that takes only a query, sends it as q to the spell path and parses
 * the reply with the spell parser; with no query the URL carries no parameters.
 */
package com.uu.search.poi;

import com.uu.search.poi.parser.IPoiParser;
import com.uu.search.poi.parser.PoiSpellParser;

/**
 * 输入时检索建议
 * 
 */
public class SpellingRequire extends PoiSearchRequire {

	@Override
	public final void setQuery(String query) {
		super.setQuery(query);
	}

	@Override
	public final String getQuery() {
		return super.getQuery();
	}

	@Override
	protected final String getPath() {
		return "/apollo/poi/v2/spell?";
	}

	@Override
	public final IPoiParser createParser() {
		return new PoiSpellParser();
	}
}
