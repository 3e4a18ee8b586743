/*
 * Simulates driving the loaded route. start loads the route into RouteGuider, starts guidance and
 * schedules a daemon timer that calls step once a second. Each step advances one second's travel
 * at the demo speed, walks over whole segments, and interpolates the position inside the current
 * segment. It hands that position to RouteMatchModule as an android Location, as a real fix would
 * be. Fields are guarded by this object's lock, but processLocation runs outside it, and the demo
 * stops itself once RouteGuider is no longer guiding.
 */
package com.uu.guide.business.route;

import android.location.Location;

import com.uu.common.geometry.GEOHelper;
import com.uu.common.geometry.bean.GeoPoint;
import com.uu.guide.bean.DriveRoute;
import com.uu.guide.bean.GuidePoint;
import com.uu.rm.RouteMatchModule;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 模拟导航：a car driven along the loaded route at the demo speed, one fix a second, handed to
 * road matching as if it came from the GPS.
 */
public class DemoGuider {

	private static final DemoGuider instance = new DemoGuider();

	private Timer timer;
	private ArrayList<GeoPoint> points;
	private int segment;
	private double offset; // metres driven along the current segment
	private int speed = 30; // km/h
	private boolean paused;

	public static DemoGuider getInstance() {
		return instance;
	}

	public synchronized final boolean isGuiding() {
		return timer != null;
	}

	public synchronized final void start(int type) {
		// Stops any running demo first, which also switches the current guidance off.
		stop();
		DriveRoute route = RouteManager.getInstance().getRoute(type);
		// At least two points are needed to have a segment to drive.
		if (route == null || route.getPoints() == null || route.getPoints().size() < 2) {
			return;
		}
		points = route.getPoints();
		segment = 0;
		offset = 0;
		paused = false;
		RouteGuider.getInstance().loadRoute(type);
		RouteGuider.getInstance().startGuide();
		timer = new Timer("demo-guide", true);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				step();
			}
		}, 0, 1000);
	}

	public synchronized final void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
			RouteGuider.getInstance().stopGuide();
		}
	}

	public synchronized final void setPaused(boolean paused) {
		this.paused = paused;
	}

	public synchronized final boolean isPaused() {
		return paused;
	}

	public synchronized final void setSpeed(int speed) {
		this.speed = speed;
	}

	public synchronized final int getSpeed() {
		return speed;
	}

	/**
	 * Moves the car to the guide point of that index.
	 */
	public synchronized final void setGuideIndex(int index) {
		DriveRoute route = DriveRouteManager.getInstance().getDriveRoute();
		if (route == null || index < 0 || index >= route.getGuidePoints().size()) {
			return;
		}
		GuidePoint gp = route.getGuidePoints().get(index);
		if (!gp.getNodeIndexes().isEmpty() && points != null) {
			// Jumps to the guide point's first node, capped at the last point; an offset of 0 puts
			// the car exactly on that node.
			segment = Math.min(gp.getNodeIndexes().get(0), points.size() - 1);
			offset = 0;
		}
	}

	private void step() {
		Location location;
		synchronized (this) {
			if (timer == null || paused) {
				return;
			}
			// One second at speed km/h: 30 km/h adds 30/3.6 ≈ 8.33 m.
			offset += speed / 3.6;
			// Carries the excess into the following segments. Example: offset 12 m on a 10 m
			// segment moves to the next segment with 2 m.
			while (segment < points.size() - 1
					&& offset >= GEOHelper.getDistance(points.get(segment), points.get(segment + 1))) {
				offset -= GEOHelper.getDistance(points.get(segment), points.get(segment + 1));
				segment++;
			}
			GeoPoint p;
			// Past the last segment, the car stays on the final point each tick until guidance
			// ends.
			if (segment >= points.size() - 1) {
				p = points.get(points.size() - 1);
			} else {
				GeoPoint a = points.get(segment);
				GeoPoint b = points.get(segment + 1);
				// f is the fraction along a→b; Math.max(1, …) keeps the divisor from being zero.
				double f = offset / Math.max(1, GEOHelper.getDistance(a, b));
				p = new GeoPoint((int) (a.latitude + (b.latitude - a.latitude) * f),
						(int) (a.longitude + (b.longitude - a.longitude) * f));
			}
			location = new Location("demo");
			// Divides by 3600 and 2560, the reverse of the scaling RouteGuider applies when it
			// turns degrees into GeoPoint ints.
			location.setLatitude(p.latitude / 3600.0 / 2560.0);
			location.setLongitude(p.longitude / 3600.0 / 2560.0);
			location.setSpeed((float) (speed / 3.6));
		}
		// Runs after the lock is released, so the matching and guidance work it triggers does not
		// hold this object's lock.
		RouteMatchModule.getInstance().processLocation(location);
		if (!RouteGuider.getInstance().isGuiding()) {
			// stop cancels the timer from inside its own task, which java.util.Timer permits.
			stop();
		}
	}
}
