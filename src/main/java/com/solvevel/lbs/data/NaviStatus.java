/*
 * Buffers incoming locations and, on each record() call, moves them into one immutable Record that
 * is handed to the collector. Locations stamped before startTime are dropped. The buffer and the
 * navigation status are guarded by this object's lock, and the collector is called outside that
 * lock.
 */
package com.solvevel.lbs.data;

import android.location.Location;

import com.solvevel.lbs.PotentialManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 位置与导航状态的记录器：LocationTracker 把收到的位置交给它，record() 把上次记录之后的位置连同当时的导航状态
 * （needNaviStatus 为 false 时不带）整理成一条记录，交给 PotentialManager.collector
 */
public class NaviStatus {
	/** 记录中是否带导航状态 */
	public static boolean needNaviStatus = true;

	/** 没有导航状态时记录中的值 */
	public static final byte NO_STATUS = -1;

	/**
	 * 一条记录：应用、地图类型、记录时间、导航状态与这段时间里的位置
	 */
	public static class Record {
		/**
		 * The fields are final, but locations is the buffered list itself, handed over by record()
		 * and not copied.
		 */
		public final String appId;
		public final String appKey;
		public final int mapType;
		public final long time;
		public final byte naviStatus;
		public final List<Location> locations;

		Record(String appId, String appKey, int mapType, long time, byte naviStatus, List<Location> locations) {
			this.appId = appId;
			this.appKey = appKey;
			this.mapType = mapType;
			this.time = time;
			this.naviStatus = naviStatus;
			this.locations = locations;
		}
	}

	private final String appId;
	private final String appKey;
	private final int mapType;
	private final long startTime;
	/**
	 * Holds 0 until setNaviStatus is called; NO_STATUS is used only when needNaviStatus is false.
	 */
	private byte naviStatus = 0;
	private List<Location> pending = new ArrayList<Location>();

	public NaviStatus(String appId, String appKey, int mapType, long startTime) {
		this.appId = appId;
		this.appKey = appKey;
		this.mapType = mapType;
		this.startTime = startTime;
	}

	public synchronized void setNaviStatus(byte aid) {
		naviStatus = aid;
	}

	public synchronized void addLocation(Location location) {
		// Null locations and locations whose fix time is before startTime are ignored.
		if (location != null && location.getTime() >= startTime) {
			pending.add(location);
		}
	}

	/**
	 * 把上次记录之后收到的位置整理成一条记录；没有新位置时不记
	 */
	public void record() {
		Record record;
		synchronized (this) {
			if (pending.isEmpty()) {
				return;
			}
			// The current buffer becomes the record's list and a fresh list takes its place, all
			// inside the lock, so later addLocation calls never change a record that has already
			// been built.
			record = new Record(appId, appKey, mapType, System.currentTimeMillis(),
					needNaviStatus ? naviStatus : NO_STATUS, pending);
			pending = new ArrayList<Location>();
		}
		// Called outside the lock, so the collector's own lock is never taken while this object's
		// lock is held; with no collector set, the record is dropped.
		if (PotentialManager.collector != null) {
			PotentialManager.collector.add(record);
		}
	}
}
