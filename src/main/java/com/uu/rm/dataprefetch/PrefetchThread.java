package com.uu.rm.dataprefetch;

import android.location.Location;

import com.uu.rm.routematch.RouteMatchHub;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Feeds the fixes queued on a DataPrefetch to its updateLocation, one at a time, until clear()
 * stops every prefetch thread made so far.
 */
public class PrefetchThread extends Thread {
	/** A fix handed to the prefetcher, with what the matcher made of it. */
	public static class LastLocationHolder {
		public Location location;
		/** The matched segment, or null when the fix matched no road. */
		public RouteMatchHub.MatchResult matchResult;
		/** 0 to 100: how sure the match is. */
		public int confidence;
		/** Whether a route is being guided. */
		public boolean navigating;
	}

	private static final List<PrefetchThread> running = new ArrayList<PrefetchThread>();

	private final DataPrefetch prefetch;
	private volatile boolean stopped;

	public PrefetchThread(DataPrefetch prefetch) {
		super("PrefetchThread");
		this.prefetch = prefetch;
		setDaemon(true);
		synchronized (running) {
			running.add(this);
		}
	}

	/** Stops every running prefetch thread. */
	public static void clear() {
		synchronized (running) {
			for (PrefetchThread t : running) {
				t.stopped = true;
				t.interrupt();
			}
			running.clear();
		}
	}

	@Override
	public void run() {
		while (!stopped) {
			try {
				LastLocationHolder holder = prefetch.requestQueue.poll(500, TimeUnit.MILLISECONDS);
				if (holder != null && !stopped) {
					prefetch.updateLocation(holder);
				}
			} catch (InterruptedException e) {
				break;
			}
		}
		synchronized (running) {
			running.remove(this);
		}
	}
}
