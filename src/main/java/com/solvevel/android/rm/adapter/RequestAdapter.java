package com.solvevel.android.rm.adapter;

import android.location.Location;
import android.os.Bundle;

import com.solvevel.android.location.CorrectorTaskHolder;
import com.solvevel.android.rm.RoadMatching;
import com.solvevel.android.rm.explore.RoadExplorer;
import com.solvevel.android.rm.matchdgmode.MatchCandidate;
import com.solvevel.android.rm.matchdgmode.MatchRecord;
import com.solvevel.android.rm.route.RouteMatch;
import com.solvevel.android.util.GEOHelper;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Hands road-matched fixes to one request's listener on its own thread, no more often than the
 * request's minTime (ms) and once it has moved minDistance (m); the first fix always goes out.
 * The fix is the matched position, its extras saying how sure the match is and whether the
 * road lies on the route being followed.
 */
public class RequestAdapter {
	private final CorrectorTaskHolder holder;
	private final LinkedBlockingQueue queue = new LinkedBlockingQueue();
	private volatile RouteMatch route;
	private volatile boolean stopped;
	private Location lastSent;
	public Thread thread;

	public RequestAdapter(CorrectorTaskHolder holder) {
		this.holder = holder;
		holder.task = this;
		restart();
	}

	/** The request's parameters changed; they are read from the holder on each fix. */
	public void update(CorrectorTaskHolder holder) {
	}

	public void update(RouteMatch route) {
		this.route = route;
	}

	public void update(MatchRecord record, RoadMatching.MatchingModle modle, RoadExplorer explore) {
		MatchCandidate best = (MatchCandidate) record.candidates.get(record.bestIndex);
		Location location = record.result.location.toLocation();
		Bundle bundle = new Bundle();
		bundle.putByte("reliability", record.result.reliability);
		bundle.putByte("matchdegree", record.result.matchDegree);
		bundle.putBoolean("onRoad", true);
		RouteMatch r = route;
		bundle.putBoolean("onRoute", r != null
				&& r.checkRoute(best.section.segment, best.section.startIndex < best.section.endIndex, false));
		bundle.putInt("frequency", record.location.frequency);
		bundle.putString("modle", modle.toString());
		location.setExtras(bundle);
		location.setTime(record.location.time);
		queue.offer(location);
	}

	private void deliver(Location location) {
		if (lastSent != null) {
			if (location.getTime() - lastSent.getTime() < holder.minTime)
				return;
			double moved = GEOHelper.calcDistanceOnEarth((int) (lastSent.getLongitude() * 9216000),
					(int) (lastSent.getLatitude() * 9216000), (int) (location.getLongitude() * 9216000),
					(int) (location.getLatitude() * 9216000));
			if (moved < holder.minDistance)
				return;
		}
		lastSent = location;
		holder.listener.onLocationChanged(location);
	}

	public void stop() {
		stopped = true;
		if (thread != null)
			thread.interrupt();
	}

	/** Starts a new delivering thread (the old one must have ended). */
	public void restart() {
		stopped = false;
		thread = new Thread(new Runnable() {
			public void run() {
				while (!stopped) {
					try {
						deliver((Location) queue.take());
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}, "RequestAdapter");
		thread.setDaemon(true);
		thread.start();
	}
}
