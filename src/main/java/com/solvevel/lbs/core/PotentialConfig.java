package com.solvevel.lbs.core;

/**
 * 采集的配置：GPS 更新的间隔与最小距离、记录的周期、失败重试次数、记录保留的时长；可由
 * PotentialManager.setConfigerPs 替换
 */
public class PotentialConfig {
	/** 为 true 时 PotentialManager.init 不做任何事 */
	public static boolean disabled = false;
	/** GPS 更新的最小间隔（毫秒） */
	public static long gpsInterval = 1000;
	/** GPS 更新的最小距离（米） */
	public static float minDistance = 0;
	/** 失败的重试次数 */
	public static int tryTimes = 3;
	/** 记录保留的时长（毫秒），更早的记录被清除 */
	public static long purgeSpan = 24 * 60 * 60 * 1000L;
	/** 把收到的位置整理成一条记录的周期（毫秒） */
	public static long timerPeriod = 60 * 1000L;

	public static void configure(long gpsInterval, float minDistance, int tryTimes, long purgeSpan) {
		PotentialConfig.gpsInterval = gpsInterval;
		PotentialConfig.minDistance = minDistance;
		PotentialConfig.tryTimes = tryTimes;
		PotentialConfig.purgeSpan = purgeSpan;
	}
}
