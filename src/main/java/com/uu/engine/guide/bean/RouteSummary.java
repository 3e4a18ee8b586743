/*
 * Immutable destination summary for the navigation screen.
 */
package com.uu.engine.guide.bean;

/**
 * 导航中路线的概要：目的地的名称与地址
 */
public class RouteSummary {

	private final String name;

	private final String address;

	public RouteSummary(String name, String address) {
		// Null name or address becomes an empty string, so readers never get null.
		this.name = name == null ? "" : name;
		this.address = address == null ? "" : address;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}
}
