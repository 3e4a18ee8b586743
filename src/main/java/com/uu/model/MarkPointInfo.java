package com.uu.model;

/**
 * 地图上的一个标注点
 */
public class MarkPointInfo {

	/** 标注点的编号 */
	public String id;

	/** 标注点类型 */
	private int type;

	public int getType() {
		return type;
	}

	public void setType(int value) {
		this.type = value;
	}
}
