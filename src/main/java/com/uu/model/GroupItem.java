package com.uu.model;

/**
 * 标注点的一个分组：编号、名称与类型
 */
public class GroupItem {

	private int id;

	private String name;

	private int type;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public int getType() {
		return type;
	}
}
