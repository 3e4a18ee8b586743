/*
 * Holds one POI category as an integer code paired with its display name; both fields are set only
 * through the two-argument constructor.
 */
package com.uu.engine.search.model;

/**
 * 一个 POI 分类：分类码与名称
 */
public class SearchCategory {

	private int type;

	private String name;

	public SearchCategory() {
	}

	public SearchCategory(int type, String name) {
		this.type = type;
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}
}
