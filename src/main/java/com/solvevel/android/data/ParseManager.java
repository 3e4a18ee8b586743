/*
 * Has the same queue-and-thread shape as DownloadManager. The task list is both lock and monitor,
 * the daemon thread picks the lowest calcPriority value each round, and negative values are
 * dropped. Unlike downloads, adding a task for a key that is already queued replaces the older
 * task, so only the latest data for a key gets parsed. receiveData is called for every task that
 * is taken, with null when there was no data or parsing threw.
 */
package com.solvevel.android.data;

import android.util.Log;

import com.solvevel.android.log.PrintLog;
import com.solvevel.android.util.GeoRect;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据解析线程：下载或本地缓存的数据排队解析，按优先级（数值小的先）逐个交给监听者解析，
 * 结果交回监听者；优先级为 -1 的任务已不需要，丢弃。本地任务的数据由监听者从存储卡读出。
 */
public class ParseManager {

	/**
	 * 数据来源：服务端下载的，或存储卡上缓存的
	 */
	public enum TaskType {
		Remote, Local
	}

	/**
	 * 解析任务的监听者
	 */
	public interface ParseListener {
		/** 从存储卡读出 key 的数据；没有时为 null */
		byte[] getDataFromSdcard(Object key);

		/** 解析数据 */
		Object parse(byte[] data, Object key);

		/** 收下解析结果（解析失败时为 null） */
		void receiveData(Object data, Object key);

		/** 按范围、数据级别与请求类型算优先级；-1 为不再需要 */
		int calcPriority(GeoRect rect, byte level, byte type);
	}

	private static class Task {
		byte[] data;
		byte type;
		Object key;
		GeoRect rect;
		byte level;
		byte requestType;
		TaskType source;
		ParseListener listener;
	}

	private final List tasks = new ArrayList();
	private Thread thread;
	private volatile boolean running;

	public void addTask(byte[] data, byte type, Object key, GeoRect rect, byte level, byte requestType,
			TaskType source, ParseListener listener) {
		synchronized (tasks) {
			// Any older task for this key and listener is removed first. Taking the lock again
			// inside removeTask is allowed because Java monitors are reentrant.
			removeTask(key, listener);
			Task task = new Task();
			task.data = data;
			task.type = type;
			task.key = key;
			task.rect = rect;
			task.level = level;
			task.requestType = requestType;
			task.source = source;
			task.listener = listener;
			tasks.add(task);
			tasks.notifyAll();
		}
	}

	public void removeTask(Object key, ParseListener listener) {
		synchronized (tasks) {
			// Scans backwards so that every match is removed without skipping the entry that
			// shifts into a removed slot.
			for (int i = tasks.size() - 1; i >= 0; i--) {
				Task task = (Task) tasks.get(i);
				if (task.listener == listener && task.key.equals(key)) {
					tasks.remove(i);
				}
			}
		}
	}

	public synchronized void startThread() {
		if (thread != null && thread.isAlive()) {
			return;
		}
		running = true;
		thread = new Thread(new Runnable() {
			public void run() {
				while (running) {
					Task task = next();
					if (task != null) {
						execute(task);
					}
				}
			}
		}, "SolvevelParse");
		thread.setDaemon(true);
		thread.start();
	}

	Task next() {
		synchronized (tasks) {
			while (running && tasks.isEmpty()) {
				try {
					tasks.wait();
				} catch (InterruptedException e) {
					return null;
				}
			}
			Task best = null;
			int bestPriority = Integer.MAX_VALUE;
			// As with downloads, equal priorities resolve to the lowest index, which is the
			// earliest task still queued.
			for (int i = tasks.size() - 1; i >= 0; i--) {
				Task task = (Task) tasks.get(i);
				int priority = task.listener.calcPriority(task.rect, task.level, task.requestType);
				if (priority < 0) {
					tasks.remove(i);
				} else if (best == null || priority <= bestPriority) {
					best = task;
					bestPriority = priority;
				}
			}
			if (best != null) {
				tasks.remove(best);
			}
			return best;
		}
	}

	void execute(Task task) {
		Object result = null;
		try {
			// Local tasks ignore the bytes they carry and read fresh data through the listener;
			// Remote tasks use the downloaded bytes.
			byte[] data = task.source == TaskType.Local ? task.listener.getDataFromSdcard(task.key) : task.data;
			if (data != null) {
				result = task.listener.parse(data, task.key);
			}
		} catch (Throwable e) {
			PrintLog.e("solvevel", Log.getStackTraceString(e));
		}
		// Sits outside the try, so receiveData still runs, with null, when reading or parsing
		// failed.
		task.listener.receiveData(result, task.key);
	}
}
