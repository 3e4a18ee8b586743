/*
 * Immutable pair of a traffic-status type and its value, as shown in the corner badge of the
 * navigation screen.
 */
package com.uu.engine.guide.bean;

/**
 * 导航中的路况状态（导航页的角标）：类型与该类型的数值
 */
public class TrafficStatus {

	private final int type;

	private final int value;

	public TrafficStatus(int type, int value) {
		this.type = type;
		this.value = value;
	}

	public int getType() {
		return type;
	}

	public int getValue() {
		return value;
	}
}
