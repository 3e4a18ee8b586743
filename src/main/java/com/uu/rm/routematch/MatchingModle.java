package com.uu.rm.routematch;

/**
 * Matching modes that can be passed to setMatchingMode.
 */
public enum MatchingModle {
	/**
	 * 车
	 */
	car,
	/**
	 * 步行
	 */
	walk, 
	/**
	 * 公交
	 */
	bus,
	/**
	 * 自动
	 */
	auto;
}
