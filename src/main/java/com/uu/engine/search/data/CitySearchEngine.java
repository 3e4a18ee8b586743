/*
 * Finds cities whose name contains a query by walking the whole city tree from CityDataReader
 * depth first.
 */
package com.uu.engine.search.data;

import com.uu.engine.search.data.city.CityDataReader;
import com.uu.engine.search.model.CityInfo;
import com.uu.engine.search.model.CitySearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 在城市树里按名称找城市
 */
public class CitySearchEngine {

	/**
	 * 名称含有输入的城市（各级），按树的顺序；没有时为空
	 *
	 * @param category 检索的范围（0 为各级城市）
	 */
	public CitySearchResult search(String content, int category) {
		List<CityInfo> hits = new ArrayList<CityInfo>();
		// The content must not be null. It is trimmed, and an empty query matches every named city
		// because contains("") is always true.
		collect(CityDataReader.getTopCities(), content.trim(), hits);
		return hits.isEmpty() ? null : new CitySearchResult(hits.toArray(new CityInfo[hits.size()]));
	}

	private static void collect(CityInfo[] nodes, String content, List<CityInfo> hits) {
		if (nodes == null) {
			return;
		}
		for (CityInfo city : nodes) {
			// A parent is checked and added before its children are visited, so results follow the
			// tree order from parent to child.
			if (city.getName() != null && city.getName().contains(content)) {
				hits.add(city);
			}
			collect(city.getChildren(), content, hits);
		}
	}
}
