/*
 * Input suggestion request on the group path that takes only a query and parses the reply with the
 * suggest parser, so PoiSearch reports not found when no groups come back.
 */
package com.uu.search.poi;

import com.uu.search.poi.parser.IPoiParser;
import com.uu.search.poi.parser.PoiSuggestParser;

/**
 * 输入提示
 * 
 */
public class SuggestRequire extends PoiSearchRequire {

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
		return "/apollo/poi/v2/group?";
	}

	@Override
	public final IPoiParser createParser() {
		return new PoiSuggestParser();
	}
}
