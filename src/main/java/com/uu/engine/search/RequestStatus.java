/*
 * Gives SearchStatus another class name; it adds no fields or behaviour.
 */
package com.uu.engine.search;

/**
 * 检索结果状态（{@link SearchStatus}）在地点详情页所用的名字
 */
public class RequestStatus extends SearchStatus {

	public RequestStatus(int code) {
		super(code);
	}
}
