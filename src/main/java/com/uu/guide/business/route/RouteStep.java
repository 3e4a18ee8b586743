/*
 * Value holding a start index, an end index and a length, set by the constructor and only read
 * afterward.
 */
package com.uu.guide.business.route;

/**
 * 路线上的一段：从一个形状点序号到下一个导航点的序号及其长度（米）。
 */
public class RouteStep {

	private int startIndex;
	private int endIndex;
	private int length;

	public RouteStep(int startIndex, int endIndex, int length) {
		this.startIndex = startIndex;
		this.endIndex = endIndex;
		this.length = length;
	}

	public final int getStartIndex() {
		return startIndex;
	}

	public final int getEndIndex() {
		return endIndex;
	}

	public final int getLength() {
		return length;
	}
}
