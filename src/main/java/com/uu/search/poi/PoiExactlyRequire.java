/*
 * Exact lookup that sends the request to the key path, opens the POI id setter and parses the
 * reply with the simple parser.
 */
package com.uu.search.poi;

import com.uu.search.poi.parser.IPoiParser;
import com.uu.search.poi.parser.PoiSimpleParser;

/**
 * 精确检索
 * 
 */
public class PoiExactlyRequire extends PoiSearchRequire {

	/**
	 * 精准检索支持按id搜索，增加可见性修饰符
	 */
	@Override
	public final void setPoiId(int poiId) {
		// buildUrl adds id only when poiId is above zero, so an id of 0 or below sends no id
		// parameter.
		super.setPoiId(poiId);
	}

	/**
	 * 获取路径
	 */
	@Override
	protected final String getPath() {
		return "/apollo/poi/v2/key?";
	}

	/**
	 * 简单POI检索结果解析
	 */
	@Override
	final IPoiParser createParser() {
		return new PoiSimpleParser();
	}
}
