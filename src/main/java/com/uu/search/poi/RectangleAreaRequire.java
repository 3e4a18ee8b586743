/*
 * Rectangle-area search that opens only query and paging, sends them to the standard search path
 * and parses the normal POI result.
 */
package com.uu.search.poi;

import com.uu.search.poi.parser.IPoiParser;
import com.uu.search.poi.parser.PoiNormalParser;

/**
 * 矩形检索
 * 
 */
public class RectangleAreaRequire extends PoiSearchRequire {

	@Override
	public final void setQuery(String query) {
		super.setQuery(query);
	}

	@Override
	public final void setPage(int page) {
		// Paging reaches the URL only once setPage and setPageSize both hold positive values.
		super.setPage(page);
	}

	@Override
	public final void setPageSize(int pageSize) {
		super.setPageSize(pageSize);
	}

	@Override
	public final String getQuery() {
		return super.getQuery();
	}

	@Override
	public final int getPage() {
		return super.getPage();
	}

	@Override
	protected final String getPath() {
		return "/apollo/poi/v2/search?";
	}

	@Override
	public final IPoiParser createParser() {
		return new PoiNormalParser();
	}
}
