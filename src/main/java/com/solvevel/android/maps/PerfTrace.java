/*
 * Each thread keeps its own last timestamp, so the first trace on a thread only records the time,
 * and later traces log the gap.
 */
package com.solvevel.android.maps;

import com.solvevel.android.log.PrintLog;

/**
 * 绘制耗时跟踪：每个跟踪点记下与上一个跟踪点（同一线程）相隔的毫秒数
 */
public class PerfTrace {
	private static final ThreadLocal lastTime = new ThreadLocal();

	public static void trace(String tag) {
		long now = System.currentTimeMillis();
		Long last = (Long) lastTime.get();
		if (last != null) {
			PrintLog.d("perf", tag + " " + (now - last.longValue()) + "ms");
		}
		lastTime.set(Long.valueOf(now));
	}
}
