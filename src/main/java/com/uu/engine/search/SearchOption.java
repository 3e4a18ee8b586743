/*
 * Gives SearchStatus another class name; it adds no fields or behaviour.
 */
package com.uu.engine.search;

/**
 * 检索结果状态（{@link SearchStatus}）在周边检索页所用的名字
 */
public class SearchOption extends SearchStatus {

	public SearchOption(int code) {
		super(code);
	}
}
