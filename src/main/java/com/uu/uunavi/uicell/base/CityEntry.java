/*
 * A plain bean for one entry of the city tree. Nothing here checks or fills in its fields, so each
 * one keeps its default until it is set.
 */
package com.uu.uunavi.uicell.base;

/**
 * 城市树里的一项：城市（id 即行政区划代码）、显示的名称、上级城市的名称（顶层为空），以及是否带下级
 */
public class CityEntry {

	private int id;

	private String name;

	/**
	 * CityTreeAdapter puts displayName, not name, on every row.
	 */
	private String displayName;

	private String parentName;

	/**
	 * Stored on its own, so it may not match whether a CityGroupEntry actually holds children for
	 * this city.
	 */
	private boolean hasChildren;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public boolean hasChildren() {
		return hasChildren;
	}

	public void setHasChildren(boolean hasChildren) {
		this.hasChildren = hasChildren;
	}
}
