/*
 * Mutable tree node for a search tag, holding a name, keyword, search-type string, style label and
 * child tags. Children live in a list created with each object and returned as is, so loaders fill
 * it in place.
 */
package com.uu.engine.search.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个检索标签：名称、检索用的关键字、检索方式（classsearch 按名称或分类检索，buslinesearch
 * 公交，roadsearch 道路，crosssearch 路口）、样式标记（hot 为热门）与下一级标签
 */
public class PoiCategory {

	private String name;

	private String keywords;

	private String searchType;

	private String label;

	private List<PoiCategory> subCategories = new ArrayList<PoiCategory>();

	public PoiCategory() {
	}

	public PoiCategory(String name, String keywords, String searchType, String label) {
		this.name = name;
		this.keywords = keywords;
		this.searchType = searchType;
		this.label = label;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns the same field as getName.
	 */
	public String getTagName() {
		return name;
	}

	public String getKeywords() {
		return keywords;
	}

	public String getSearchType() {
		return searchType;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Returns the same field as getLabel.
	 */
	public String getFlag() {
		return label;
	}

	/**
	 * Returns the live list, not a copy, so callers can add children directly; NearSearchManager
	 * fills nested tags this way.
	 */
	public List<PoiCategory> getSubCategories() {
		return subCategories;
	}
}
