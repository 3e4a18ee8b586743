package com.uu.view.datamanage;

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
 * Downloads map data (view tiles, e-eyes, gas stations) on its own thread. Of the waiting
 * requests it takes the one its callback scores lowest, tells the callback it starts and ends,
 * and hands it the response stream (null when the download failed) with the request's parameter
 * and URL.
 */
public class DataLoader implements Runnable {
	public interface LoadCallback {
		Object onStreamLoaded(InputStream inputStream, Object param, String url);

		/** Lower scores load first. */
		int calcScore(GeoRect bounds, byte level, byte attach);

		void onStateChanged(String url, byte type, boolean afterLoading);
	}

	private static class Request {
		String url;
		byte type;
		Object param;
		GeoRect bounds;
		int level;
		byte attach;
		LoadCallback callback;
	}

	private final List<Request> requests = new ArrayList<Request>();
	private Thread thread;

	public final synchronized void start() {
		if (thread == null || !thread.isAlive()) {
			thread = new Thread(this, "MapDataLoader");
			thread.setDaemon(true);
			thread.start();
		}
	}

	/** Queues a download; a URL already waiting is not queued twice. */
	public final void download(String url, byte type, Object param, GeoRect bounds, int level, byte attach,
			LoadCallback callback) {
		synchronized (requests) {
			for (Request r : requests) {
				if (r.url.equals(url)) {
					return;
				}
			}
			Request r = new Request();
			r.url = url;
			r.type = type;
			r.param = param;
			r.bounds = bounds;
			r.level = level;
			r.attach = attach;
			r.callback = callback;
			requests.add(r);
			requests.notifyAll();
		}
	}

	/** Drops the callback's waiting requests for the parameter. */
	public final void cancel(Object param, LoadCallback callback) {
		synchronized (requests) {
			for (int i = requests.size() - 1; i >= 0; i--) {
				Request r = requests.get(i);
				if (r.callback == callback && r.param.equals(param)) {
					requests.remove(i);
				}
			}
		}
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
				next = requests.get(0);
				int best = Integer.MAX_VALUE;
				for (Request r : requests) {
					int score = r.callback.calcScore(r.bounds, (byte) r.level, r.attach);
					if (score < best) {
						best = score;
						next = r;
					}
				}
				requests.remove(next);
			}
			try {
				fetch(next);
			} catch (RuntimeException e) {
				SimpleLog.logError("maplog", Log.getStackTraceString(e));
			}
		}
	}

	private static void fetch(Request r) {
		r.callback.onStateChanged(r.url, r.type, false);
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
			SimpleLog.logError("maplog", Log.getStackTraceString(e));
		}
		try {
			r.callback.onStreamLoaded(in, r.param, r.url);
		} finally {
			Closer.close(in);
			if (conn != null) {
				conn.disconnect();
			}
			r.callback.onStateChanged(r.url, r.type, true);
		}
	}
}
