/*
 * addTask puts tasks into a shared list, requestDownload moves one to the front, and removeTask
 * drops one. startThread runs a daemon loop that takes a task with next() and runs it with
 * execute(). The list is both the lock and the wait/notify monitor, so every access to it happens
 * inside synchronized(tasks). Priorities are recalculated from the listener each time next()
 * chooses, so a waiting task's place can change as the view moves. execute reports whether data
 * arrived to downLoadSourceInfo before passing the data on to download.
 */
package com.solvevel.android.data;

import android.util.Log;

import com.solvevel.android.config.Configure;
import com.solvevel.android.log.PrintLog;
import com.solvevel.android.util.GeoRect;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 地图与道路数据的下载线程：任务按优先级排队（优先级由任务的监听者按当前视野或位置算，数值小的先下，
 * -1 表示已不需要，丢弃），逐个从地图业务地址（config.properties 的 map_business_url）加服务号与参数取回，
 * 交给监听者处理；取不到时交给监听者的是 null。
 */
public class DownloadManager {
	/**
	 * Used as both the connect timeout and the read timeout, in milliseconds (15 s each).
	 */
	private static final int TIMEOUT = 15000;

	/**
	 * 下载任务的监听者
	 */
	public interface DownloadListener {
		/**
		 * 处理取回的数据；input 为 null 表示没取到
		 */
		Object download(InputStream input, Object key, String url);

		/**
		 * 按范围、数据级别与请求类型算优先级；-1 为不再需要
		 */
		int calcPriority(GeoRect rect, byte level, byte type);

		/**
		 * 取数据的结果：url、数据类型、是否从服务端取到
		 */
		void downLoadSourceInfo(String url, byte type, boolean fromServer);
	}

	private static class Task {
		String url;
		byte type;
		Object key;
		GeoRect rect;
		byte level;
		byte requestType;
		DownloadListener listener;
	}

	private final List tasks = new ArrayList();
	private Thread thread;
	private volatile boolean running;

	/**
	 * 加一个任务；同一监听者的同一数据已在队中时不重复加
	 */
	public void addTask(String url, byte type, Object key, GeoRect rect, byte level, byte requestType,
			DownloadListener listener) {
		// The duplicate check and the add happen under one lock, so two threads cannot both queue
		// the same key for the same listener.
		synchronized (tasks) {
			// A duplicate means the same listener object (compared by identity) with an equal key.
			if (find(key, listener) != null) {
				return;
			}
			Task task = new Task();
			task.url = url;
			task.type = type;
			task.key = key;
			task.rect = rect;
			task.level = level;
			task.requestType = requestType;
			task.listener = listener;
			tasks.add(task);
			// Wakes next() if it is waiting on an empty list.
			tasks.notifyAll();
		}
	}

	/**
	 * 把队中该数据的任务提到最前
	 */
	public void requestDownload(Object key, DownloadListener listener) {
		// Being first only settles ties. next() still takes the lowest priority value, and among
		// equal values it takes the one nearest the front.
		synchronized (tasks) {
			Task task = find(key, listener);
			if (task != null) {
				tasks.remove(task);
				tasks.add(0, task);
				tasks.notifyAll();
			}
		}
	}

	public void removeTask(Object key, DownloadListener listener) {
		synchronized (tasks) {
			Task task = find(key, listener);
			if (task != null) {
				tasks.remove(task);
			}
		}
	}

	/**
	 * The caller must hold the tasks lock. Keys must be non-null, because equals is called on each
	 * queued key.
	 */
	private Task find(Object key, DownloadListener listener) {
		for (int i = 0; i < tasks.size(); i++) {
			Task task = (Task) tasks.get(i);
			if (task.listener == listener && task.key.equals(key)) {
				return task;
			}
		}
		return null;
	}

	public synchronized void startThread() {
		// A second call while the loop thread is still alive does nothing.
		if (thread != null && thread.isAlive()) {
			return;
		}
		// Set before the thread starts, so the loop's first check of running passes.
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
		}, "SolvevelDownload");
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * 取出优先级最高的任务，丢掉已不需要的；队空时等待
	 */
	Task next() {
		synchronized (tasks) {
			// Waits in a loop rather than once, so a spurious wakeup, or a wakeup for a task that
			// was removed again, goes back to waiting.
			while (running && tasks.isEmpty()) {
				try {
					tasks.wait();
				} catch (InterruptedException e) {
					// An interrupt returns null; the run loop skips the null and calls next()
					// again.
					return null;
				}
			}
			Task best = null;
			int bestPriority = Integer.MAX_VALUE;
			// Scans backwards so that remove(i) never shifts an entry that has not been visited
			// yet.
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
				// Removed by reference, because the scan may already have shifted its index.
				tasks.remove(best);
			}
			return best;
		}
	}

	void execute(Task task) {
		byte[] data = null;
		try {
			data = fetch(task.url);
		} catch (IOException e) {
			PrintLog.e("solvevel", Log.getStackTraceString(e));
		}
		// fromServer is true only if bytes were actually fetched.
		task.listener.downLoadSourceInfo(task.url, task.type, data != null);
		try {
			// Any throwable from the listener's handler is logged, so one bad task does not end
			// the download thread.
			task.listener.download(data == null ? null : new ByteArrayInputStream(data), task.key, task.url);
		} catch (Throwable e) {
			PrintLog.e("solvevel", Log.getStackTraceString(e));
		}
	}

	private static byte[] fetch(String url) throws IOException {
		String baseUrl = Configure.getConfigure().getMapBusinessUrl();
		// With no business URL configured, nothing is fetched and the listener receives null, just
		// as for a failed request.
		if (baseUrl == null || baseUrl.length() == 0) {
			return null;
		}
		// The task url is appended straight to the base URL, so it must carry its own path
		// separator and query string.
		HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + url).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		try {
			// Any status other than 200 counts as no data.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			// read returns -1 at end of stream; it returns 0 only for a zero-length buffer, which
			// this 8 KB buffer never is.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toByteArray();
		} finally {
			// Runs in finally, so the connection is released on the 200 path, the non-200 path and
			// the exception path.
			connection.disconnect();
		}
	}
}
