package com.uu.rm.matchdata;

import android.util.Log;

import com.uu.common.geometry.bean.GeoRect;
import com.uu.common.log.SimpleLog;
import com.uu.common.util.Closer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads road match tiles on its own thread, nearest first: of the waiting requests it takes
 * the one whose rect its callback puts closest (distance type 2), and hands the callback the
 * response stream with the request's URL, or null when the download failed.
 */
public class DataLoader implements Runnable {
	public interface DataCallback {
		Object onDataLoaded(InputStream inputStream, String url);

		int getDistance(GeoRect rect, byte distanceType);
	}

	private static DataLoader instance;

	private final List<Request> requests = new ArrayList<Request>();
	private Thread thread;

	private static class Request {
		String url;
		TileKey key;
		GeoRect rect;
		DataCallback callback;
	}

	public static synchronized DataLoader getInstance() {
		if (instance == null) {
			instance = new DataLoader();
		}
		return instance;
	}

	/** Starts the download thread, once. */
	public final synchronized void load() {
		if (thread == null || !thread.isAlive()) {
			thread = new Thread(this, "RoadDataLoader");
			thread.setDaemon(true);
			thread.start();
		}
	}

	/** Queues a tile; a tile already waiting is not queued twice. */
	public final void load(String url, TileKey key, GeoRect rect, DataCallback callback) {
		synchronized (requests) {
			for (Request r : requests) {
				if (r.url.equals(url)) {
					return;
				}
			}
			Request r = new Request();
			r.url = url;
			r.key = key;
			r.rect = rect;
			r.callback = callback;
			requests.add(r);
			requests.notifyAll();
		}
		load();
	}

	@Override
	public void run() {
		while (true) {
			Request next;
			synchronized (requests) {
				while (requests.isEmpty()) {
					try {
						requests.wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				next = nearest();
				requests.remove(next);
			}
			fetch(next);
		}
	}

	private Request nearest() {
		Request best = requests.get(0);
		int bestDistance = Integer.MAX_VALUE;
		for (Request r : requests) {
			int d = r.callback.getDistance(r.rect, (byte) 2);
			if (d < bestDistance) {
				best = r;
				bestDistance = d;
			}
		}
		return best;
	}

	private static void fetch(Request r) {
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			conn = (HttpURLConnection) new URL(r.url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				in = conn.getInputStream();
			}
		} catch (Exception e) {
			SimpleLog.logError("solvevel", Log.getStackTraceString(e));
		}
		try {
			r.callback.onDataLoaded(in, r.url);
		} finally {
			Closer.close(in);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
