/*
 * Plain data holder for one search tag or POI: its id, name, address, category, distance text and
 * search keyword, plus child tags that form a tree. The fields are package-private, so
 * same-package code can read id and keyword even though those two have setters only. The children
 * list stays null until it is set.
 */
package com.uu.uunavi.biz.search.bean;

import java.util.List;

public class SearchTagInfo {
	String id; // 标签号。
	String name; // 标签的名字。
	String address; // poi的地址
	String category;// poi的类型。
	String distance;// poi距离(当前位置  ||  目标位置)。
	String keyword; // 用来存放搜索字符。

	List<SearchTagInfo> children;

	public final void setId(String id) {
		this.id = id;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getAddress() {
		return address;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final String getCategory() {
		return category;
	}

	public final void setCategory(String category) {
		this.category = category;
	}

	public final String getDistance() {
		return distance;
	}

	public final void setDistance(String distance) {
		this.distance = distance;
	}


	public final void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public final List<SearchTagInfo> getChildren() {
		return children;
	}

	public final void setChildren(List<SearchTagInfo> children) {
		this.children = children;
	}

}
