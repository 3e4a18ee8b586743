/*
 * Mutable bean for one group of mark points; each field starts at 0 or null until a setter fills
 * it.
 */
package com.uu.model;

/**
 * 收藏标记点的一个分组：ID、名称与分组类型（标记点按类型归组，1 为默认分组）
 */
public class GroupItem {

	private int id;

	private String name;

	private int type;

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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
