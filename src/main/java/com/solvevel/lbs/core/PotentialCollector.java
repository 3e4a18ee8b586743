/*
 * Keeps NaviStatus records in a list only between start() and stop(). All methods are synchronized
 * on the collector, so records from other threads and the running flag are read and written under
 * one lock.
 */
package com.solvevel.lbs.core;

import com.solvevel.lbs.data.NaviStatus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 收集 NaviStatus 整理出的记录：start() 之后才收，stop() 之后不再收；每收一条清除早于
 * PotentialConfig.purgeSpan 的记录
 */
public class PotentialCollector {
	private final List<NaviStatus.Record> records = new ArrayList<NaviStatus.Record>();
	private boolean running = false;

	public synchronized void start() {
		running = true;
	}

	public synchronized void stop() {
		running = false;
	}

	public synchronized void add(NaviStatus.Record record) {
		if (!running) {
			return;
		}
		records.add(record);
		// For example, a record time of 100000000 with purgeSpan 86400000 gives oldest = 13600000,
		// and every record older than that is dropped. The new record itself stays as long as
		// purgeSpan is not negative.
		long oldest = record.time - PotentialConfig.purgeSpan;
		for (Iterator<NaviStatus.Record> it = records.iterator(); it.hasNext();) {
			if (it.next().time < oldest) {
				it.remove();
			}
		}
	}

}
