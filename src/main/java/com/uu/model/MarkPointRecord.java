/*
 * Holds one saved mark point entry: a name that cannot change after construction and a public time
 * that can be written.
 */
package com.uu.model;

/**
 * 一个收藏的标注点：名称与收藏时间（毫秒）
 */
public class MarkPointRecord {

	private String name;

	/** 收藏时间（毫秒） */
	public long time;

	public MarkPointRecord() {
	}

	public MarkPointRecord(String name, long time) {
		this.name = name;
		this.time = time;
	}

	public String getName() {
		return name;
	}
}
