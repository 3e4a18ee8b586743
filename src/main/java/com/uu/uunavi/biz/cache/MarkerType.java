/*
 * Favourite-point category with an id, a name and a type value. FavoriteSyncer matches categories
 * by name, treats id 0 as not found, and creates missing ones with type 0.
 */
package com.uu.uunavi.biz.cache;

public class MarkerType {

	private int id;

	private int type;

	private String name;

	/**
	 * 获取栏目id
	 */
	public int getId() {
		return id;
	}

	/**
	 * 设置栏目名称
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 设置栏目id
	 */
	public void setId(int index) {
		id = index;
	}

	/**
	 * 
	 * 设置标志点类型
	 * 
	 * @param type
	 *            标志点类型
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * 
	 * 获取标志点类型
	 * 
	 */
	public int getType() {
		return type;
	}

	/**
	 * 
	 * 获取标志点名称
	 */
	public String getName() {

		return name;
	}
}
