/*
 * Holds one search input record as a name that cannot change.
 */
package com.uu.region;

/**
 * 一条检索输入记录（按名称）
 */
public class District {

	private final String name;

	public District(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
