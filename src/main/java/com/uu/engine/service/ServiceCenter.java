/*
 * A process-wide registry of which numbered services are running, kept as a set of integers on one
 * shared instance. start and stop add or remove a number, and isRunning checks for it. All three
 * lock the instance, so calls from different threads see each other's changes.
 */
package com.uu.engine.service;

import java.util.HashSet;
import java.util.Set;

/**
 * 引擎的后台服务，按编号开关（3 为导航服务）
 */
public class ServiceCenter {

	/** 导航服务：运行时导航随定位推进（{@link com.uu.engine.guide.control.GuideManager#onLocationChanged}） */
	public static final int NAVIGATION = 3;

	private static final ServiceCenter instance = new ServiceCenter();

	private final Set<Integer> running = new HashSet<Integer>();

	public static ServiceCenter getInstance() {
		return instance;
	}

	public synchronized void start(int service) {
		running.add(service);
	}

	public synchronized void stop(int service) {
		running.remove(service);
	}

	public synchronized boolean isRunning(int service) {
		return running.contains(service);
	}
}
