package com.uu.engine.search.bean;

import java.util.List;

/**
 * 检索标签（附近、市区的分类）：显示的名称、标记（"hot" 为热门）、
 * 检索方式与关键字，以及下一级分类。
 */
public class PoiCategory {

	private String name;

	private String flag;

	private String searchType;

	private String keywords;

	private List<PoiCategory> subCategories;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** 标签名就是显示的名称 */
	public String getTagName() {
		return name;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getSearchType() {
		return searchType;
	}

	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public List<PoiCategory> getSubCategories() {
		return subCategories;
	}

	public void setSubCategories(List<PoiCategory> subCategories) {
		this.subCategories = subCategories;
	}
}
