package com.solvevel.lbs.stats;

/**
 * 采集的运行统计
 */
public class PotentialStats {
	/** 最近一次整理记录所用的时间（毫秒） */
	public static long recordDuration;
}
