package com.solvevel.android.maps.offline;

import com.solvevel.android.config.Configure;
import com.solvevel.android.log.PrintLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;

/**
 * Downloads offline areas one after another on its own thread. A task's area file is fetched
 * from the area's file path (a path without a scheme is taken under the map server's address),
 * resuming after the bytes already saved. The listener is asked at the start (false skips the
 * task) and on each piece of data (false stops it: onInterrupted), and told of the end
 * (onFinish), of a failed connection (onNetError) or of a failure during the transfer (onError).
 */
class DownloadQueue {
	interface TaskListener {
		boolean onStart(DownloadTask task);

		boolean onData(DownloadTask task, byte[] data, int length);

		void onFinish(DownloadTask task);

		void onInterrupted(DownloadTask task);

		void onError(DownloadTask task);

		void onNetError(DownloadTask task);
	}

	private static final int TIMEOUT = 15000;

	private final LinkedList tasks = new LinkedList();
	private Thread thread;
	private int version;

	/** Sets the data version the areas are fetched in and starts the download thread. */
	synchronized void init(int version) {
		this.version = version;
		if (thread == null) {
			thread = new Thread(new Runnable() {
				public void run() {
					while (true) {
						DownloadTask task;
						synchronized (DownloadQueue.this) {
							while (tasks.isEmpty()) {
								try {
									DownloadQueue.this.wait();
								} catch (InterruptedException e) {
									return;
								}
							}
							task = (DownloadTask) tasks.removeFirst();
						}
						runTask(task);
					}
				}
			}, "OfflineDownload");
			thread.setDaemon(true);
			thread.start();
		}
	}

	synchronized void add(DownloadTask task) {
		tasks.add(task);
		notifyAll();
	}

	private String urlOf(OfflineAreaInfo area) {
		String path = area.getFilePath();
		if (path.indexOf("://") > 0)
			return path;
		return Configure.getConfigure().getMapBusinessUrl() + path + (path.indexOf('?') < 0 ? "?" : "&") + "ver=" + version;
	}

	private void runTask(DownloadTask task) {
		if (!task.listener.onStart(task))
			return;
		HttpURLConnection conn = null;
		InputStream in;
		try {
			conn = (HttpURLConnection) new URL(urlOf(task.areaInfo)).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			int local = task.areaInfo.getAreaLocalSize();
			if (local > 0)
				conn.setRequestProperty("Range", "bytes=" + local + "-");
			in = conn.getInputStream();
		} catch (IOException | RuntimeException e) {
			PrintLog.e("solvevel", "offline area not reached: " + e);
			if (conn != null)
				conn.disconnect();
			task.listener.onNetError(task);
			return;
		}
		byte[] buffer = new byte[8192];
		try {
			int n;
			while ((n = in.read(buffer)) != -1) {
				if (!task.listener.onData(task, buffer, n)) {
					task.listener.onInterrupted(task);
					return;
				}
			}
			task.listener.onFinish(task);
		} catch (IOException e) {
			PrintLog.e("solvevel", "offline area download failed: " + e);
			task.listener.onError(task);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
			conn.disconnect();
		}
	}
}
