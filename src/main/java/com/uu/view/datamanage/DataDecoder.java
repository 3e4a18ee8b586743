package com.uu.view.datamanage;

import android.util.Log;

import com.uu.common.geometry.bean.GeoRect;
import com.uu.common.log.SimpleLog;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Loads map data into memory on its own thread. A queued parameter is read from its listener's
 * cache (readStoredBytes), decoded (decodeBytes: with no cached bytes the listener asks for a
 * download instead and gives null) and handed back (onDataLoaded); bytes just downloaded are
 * decoded straight away.
 */
public class DataDecoder implements Runnable {
	public interface LoadListener {
		Object decodeBytes(byte[] bytes, Object param);

		void onDataLoaded(Object data, Object param);

		byte[] readStoredBytes(Object param);
	}

	/** Where the bytes to decode came from. */
	public enum LoadSource {
		Local, Remote
	}

	private static class Task {
		byte[] data;
		LoadSource source;
		Object param;
		LoadListener listener;
	}

	private final LinkedBlockingQueue<Task> tasks = new LinkedBlockingQueue<Task>();
	private Thread thread;

	public final synchronized void start() {
		if (thread == null || !thread.isAlive()) {
			thread = new Thread(this, "MapDataLoader2");
			thread.setDaemon(true);
			thread.start();
		}
	}

	/** Queues the parameter to be read from the listener's cache. */
	public final void enqueue(Object param, LoadListener listener) {
		Task t = new Task();
		t.source = LoadSource.Local;
		t.param = param;
		t.listener = listener;
		tasks.offer(t);
	}

	/** Queues bytes already at hand to be decoded for the parameter. */
	public final void enqueueData(byte[] data, byte type, Object param, GeoRect bounds, int level,
			LoadSource source, LoadListener listener) {
		Task t = new Task();
		t.data = data;
		t.source = source;
		t.param = param;
		t.listener = listener;
		tasks.offer(t);
	}

	@Override
	public void run() {
		while (true) {
			Task t;
			try {
				t = tasks.take();
			} catch (InterruptedException e) {
				return;
			}
			try {
				byte[] bytes = t.data != null ? t.data : t.listener.readStoredBytes(t.param);
				Object data = t.listener.decodeBytes(bytes, t.param);
				if (bytes != null) {
					t.listener.onDataLoaded(data, t.param);
				}
			} catch (Exception e) {
				SimpleLog.logError("maplog", Log.getStackTraceString(e));
			}
		}
	}
}
