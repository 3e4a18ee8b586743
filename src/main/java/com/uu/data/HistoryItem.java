/*
 * Immutable holder of one history name, created only inside this package.
 */
package com.uu.data;

/**
 * 一条输入历史（见 {@link DataManager}）
 */
public class HistoryItem {

	private final String name;

	HistoryItem(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
