/*
 * Map-matches location fixes onto a road network and forwards the corrected fixes to registered
 * listeners. Fixes arrive through addPos into a bounded fair queue; each call to correcting takes
 * one fix, picks a matching mode from the user's setting and the current behavior status, and
 * matches car and bus fixes via correctingToRoad. The outcome is logged, filtered by needDraw,
 * sent to each listener or its adapter under a static lock, and handed to data prefetch when a
 * road was found. A guidance route from setRGRoute is shared with the match model and every
 * adapter, and static fields such as the network, pause flag, mode and behavior are shared by all
 * instances.
 */
package com.solvevel.android.rm;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.location.CorrectorTaskHolder;
import com.solvevel.android.location.LocationInt;
import com.solvevel.android.location.SolvevelLocationManager;
import com.solvevel.android.location.SolvevelLocationManager.ICorrector;
import com.solvevel.android.log.LogReportAgent;
import com.solvevel.android.log.PrintLog;
import com.solvevel.android.rm.adapter.RequestAdapter;
import com.solvevel.android.rm.explore.RoadExplorer;
import com.solvevel.android.rm.behaviorstatus.SwitchMode;
import com.solvevel.android.rm.behaviorstatus.SwitchMode.BehaviorStatus;
import com.solvevel.android.rm.log.LogWriter;
import com.solvevel.android.rm.route.RouteMatch;
import com.solvevel.android.rm.route.TestLog;
import com.solvevel.android.rm.datamanage.RoadNetwork;
import com.solvevel.android.rm.datamanage.RoadSegment;
import com.solvevel.android.rm.dataprefetch.LocationHolder;
import com.solvevel.android.rm.matchdgmode.MapMatchModel;
import com.solvevel.android.rm.matchdgmode.MapMatchModel.LocationType;
import com.solvevel.android.rm.matchdgmode.MatchCandidate;
import com.solvevel.android.rm.matchdgmode.MatchRecord;
import com.solvevel.android.util.GEOHelper;
import com.solvevel.android.util.Tuple;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class RoadMatching implements ICorrector {

	/**
	 * Every read and change of this list inside the class happens while threadLock is held.
	 */
	private List<CorrectorTaskHolder> mSMLocationListener = new ArrayList<CorrectorTaskHolder>();
	/**
	 * Holds up to 1000 fixes in FIFO order for waiting threads; put blocks when full, and init
	 * swaps in a fresh queue.
	 */
	public ArrayBlockingQueue gpsQueue = new ArrayBlockingQueue(1000, true);
	public MatchingThread roadMatchingThread = null;
	private MapMatchModel matchdegreemodel = new MapMatchModel(LocationType.gps);
	/**
	 * Previous matched GPS record; it supplies the distance and time deltas for the next fix and
	 * the prior for exploring and candidate building.
	 */
	private MatchRecord lastGpsMatchInfo = null;
	public LogWriter mmLog = null;
	public boolean mmLogFlag;
	/**
	 * Matched results reach listeners in correcting only while this is true; setPause writes it.
	 */
	public static boolean pause = true;// 开始转发的标志
	/**
	 * Static, so the first constructed instance builds it and later instances reuse it.
	 */
	public static RoadNetwork network = null;

	private RouteMatch rgRouteMatch = null;
	private boolean isGpsLocation = false;

	public static Location lastDrawLocation = null;
	private RoadExplorer explore = new RoadExplorer();

	/**
	 * Rewritten on every fix by recogniteMtchTypeAndStatus and directly by setMathingModle.
	 */
	public static MatchingModle currMatchType = MatchingModle.walk;// 当前匹配的模式 car
																	// walk
	private MatchingModle exSpecifiedMatchType = MatchingModle.auto;// 上一次设置的特定的匹配的模式
																	// car walk
																	// bus auto;
	public static BehaviorStatus currBehavior;
	private Context context;

	/**
	 * Static, so one lock serializes listener access across all instances.
	 */
	private static Lock threadLock = new ReentrantLock();

	/**
	 * The matching thread starts at once, so fixes can be queued as soon as construction returns.
	 */
	public RoadMatching(Context ctx) {
		context = ctx;
		if (network == null) {
			network = new RoadNetwork(context);
		}
		roadMatchingThread = new MatchingThread(this);
		roadMatchingThread.start();
	}

	private void carCorrecting(String provider, LocationInt targetLocation,
			MatchRecord result) {

		// Only fixes from the provider named gps with good accuracy, speed and bearing are
		// matched; any other fix leaves the model and lastGpsMatchInfo unchanged.
		if (isEffectiveGps(targetLocation) && provider.equals("gps")) {

			correctingToRoad(targetLocation, result);

			matchdegreemodel.addRecord(result);
			lastGpsMatchInfo = result;

		}

	}

	/**
	 * Goes straight to listeners without queueing or matching; the fix passes through LocationInt,
	 * so only fields it carries survive, and the original extras are reattached.
	 */
	public void setTestProviderLocation(Location location) {
		LocationInt targetLocation = new LocationInt(location);
		Bundle data = location.getExtras();

		Location drawLocation = targetLocation.toLocation();
		if (data != null) {
			drawLocation.setExtras(data);
		}

		threadLock.lock();
		try {
			for (CorrectorTaskHolder holder : mSMLocationListener) {

				holder.listener.onLocationChanged(drawLocation);

			}
		} finally {
			threadLock.unlock();
		}
	}

	/**
	 * While a route is tracked the route thresholds replace the defaults; first holds reliability
	 * and second the match degree.
	 */
	private Tuple.TwoTuple getMatchDegree() {

		byte reliability = RmConstants.defaultReliability;
		byte matchDegree = RmConstants.defaultMatchDegree;

		if (matchdegreemodel.tracking) {
			reliability = RmConstants.routeReliability;
			matchDegree = RmConstants.routeMatchDegree;
		}

		return Tuple.tuple(reliability, matchDegree);
	}

	/**
	 * A speed or bearing of -1 is treated as missing, so such fixes are rejected.
	 */
	private boolean isEffectiveGps(LocationInt targetLocation) {
		return targetLocation.accuracy < RmConstants.maxAccuracy
				&& targetLocation.speed != -1.0F
				&& targetLocation.bearing != -1;

	}

	private void correctingToRoad(LocationInt targetLocation,
			MatchRecord result) {

		// Road data around the fix is loaded before exploring so the explorer can see nearby
		// segments.
		network.loadAround(targetLocation);

		boolean newSegment;
		// At most two passes: when a route is being tracked and the first result is not reliable,
		// setTracking runs and the match is retried once with the updated model state.
		for (int i = 0; i < 2; i++) {
			newSegment = matchdegreemodel.needsNewSegment(targetLocation);

			explore.update(newSegment, targetLocation, lastGpsMatchInfo);

			// Above 250 candidates an incremental update is abandoned and the search is rebuilt as
			// a new segment, which keeps buildCandidates bounded.
			if (!newSegment
					&& explore.candidates.size() > 250) {
				newSegment = true;
				explore.update(newSegment, targetLocation, lastGpsMatchInfo);
			}

			result.candidates = matchdegreemodel.buildCandidates(
					targetLocation, explore.candidates, lastGpsMatchInfo,
					newSegment);

			Tuple.TwoTuple tuple = getMatchDegree();

			result.result = matchdegreemodel.computeReliability(newSegment,
					result, lastGpsMatchInfo, tuple);

			boolean reliable = matchdegreemodel.isReliable(result,
					(Byte) tuple.first/* reliability */);

			// When not tracking, or when the result is reliable, one pass is enough; an unreliable
			// tracked result updates tracking and retries, and the loop ends after the second pass
			// regardless.
			if (!matchdegreemodel.tracking || reliable) {
				matchdegreemodel.setTracking(result, reliable);

				break;
			} else {
				matchdegreemodel.setTracking(result, reliable);
			}

		}

	}

	/**
	 * Blocks on the queue for one fix and runs it through mode choice, matching, logging and
	 * filtering. Any exception up to the filter is logged and the fix is dropped without being
	 * forwarded.
	 */
	protected void correcting() {
		String provider = "";
		LocationInt targetLocation = null;
		Bundle bundle = null;
		MatchRecord result = new MatchRecord();

		try {

			Location loc = (Location) gpsQueue.take();
			provider = loc.getProvider();
			// Identity comparison, so only the exact sentinel object ends the thread; another
			// Location named over is matched like any fix.
			if (over == loc) {// 收到结束标记时，结束匹配线程
				roadMatchingThread.stopped = true;
				return;
			}
			bundle = loc.getExtras();
			targetLocation = new LocationInt(loc);
			result.location = targetLocation;

			// Example: a fix 30 m from the last match and 1000 ms later gets distance 30 and
			// timeInterval 1000; with no earlier match both fields keep their defaults.
			if (lastGpsMatchInfo != null) {

				int dis = (int) GEOHelper.calcDistanceOnEarth(
						targetLocation.longitude, targetLocation.latitude,
						lastGpsMatchInfo.location.longitude,
						lastGpsMatchInfo.location.latitude);
				long timeInterval = targetLocation.time
						- lastGpsMatchInfo.location.time;

				targetLocation.distance = dis;
				targetLocation.timeInterval = timeInterval;
			}
			// Must run before the dispatch below because it sets currMatchType and currBehavior.
			recogniteMtchTypeAndStatus();

			// 判断当前的信息是用哪种模式匹配
			if (currMatchType == MatchingModle.car
					&& currBehavior != SwitchMode.BehaviorStatus.stopStatus) {
				carCorrecting(provider, targetLocation, result);
			} else if (currMatchType == MatchingModle.walk) {
				walkCorrecting(provider, targetLocation);
			} else if (currMatchType == MatchingModle.bus
					&& currBehavior != SwitchMode.BehaviorStatus.stopStatus) {
				carCorrecting(provider, targetLocation, result);
			}

			setRGMatchUseIndex(result);
			saveLog(result, targetLocation, bundle, provider);

			// The log is written before this filter, so even fixes that are not drawn are
			// recorded.
			if (!needDraw(result)) {
				return;
			}
		} catch (Throwable e) {
			PrintLog.e("solvevel", Log.getStackTraceString(e));
			return;
		}

		// Listener callbacks run while threadLock is held, so registration calls from other
		// threads wait until delivery ends.
		if (pause) {
			threadLock.lock();
			try {
				Location drawLocation = makeResultLocationInfo(provider,
						targetLocation, result);
				SolvevelManager.switchmode.setLocation(drawLocation);
				for (CorrectorTaskHolder holder : mSMLocationListener) {

					// Holders with an adapter receive the full match record; otherwise, or when
					// nothing matched, the plain listener gets the draw location, which also
					// becomes the last known location.
					if (holder.adapter != null && result.result != null) {

						holder.adapter.update(result, currMatchType,
								explore);

					} else {

						holder.listener.onLocationChanged(drawLocation);

						lastDrawLocation = drawLocation;
					}

				}
			} finally {
				threadLock.unlock();
			}
		}

		// Only matched fixes feed prefetch; onRoad stays false when no route has been set.
		if (result.result != null) {

			LocationHolder holder = new LocationHolder();

			holder.location = result.location.toLocation();

			holder.reliability = result.result.reliability;

			holder.segment = result.candidates.get(result.bestIndex).section;

			boolean onRoad = false;

			if (rgRouteMatch != null) {
				// Direction comes from index order: startIndex 3 and endIndex 7 count as positive,
				// 7 and 3 as negative.
				boolean isPositiveDir = holder.segment.startIndex < holder.segment.endIndex;
				onRoad = rgRouteMatch.checkRoute(holder.segment.segment,
						isPositiveDir, false);
			}

			holder.onRoad = onRoad;

			SolvevelManager.dataPrefetch.addPos(holder);
		}
	}

	/**
	 * Tells the route matcher which segment and direction the best candidate uses.
	 */
	private void setRGMatchUseIndex(MatchRecord result) {
		if (rgRouteMatch != null && result.result != null) {
			MatchCandidate candidate = result.candidates.get(result.bestIndex);

			boolean positive = candidate.section.startIndex < candidate.section.endIndex;

			rgRouteMatch.setUseIndex(candidate.section.segment, positive);
		}
	}

	private void walkCorrecting(String provider, LocationInt targetLocation) {

	}

	/**
	 * Uses the matched position when there is one. Example: a network fix followed by a GPS fix
	 * with accuracy 80 draws that GPS fix because it is the first GPS fix, but the next GPS fix
	 * with accuracy 80 is dropped.
	 */
	private boolean needDraw(MatchRecord result) {
		Location location = null;

		if (result.result != null) {
			location = result.result.location.toLocation();
		} else {
			location = result.location.toLocation();
		}

		// A car that is stopped is never drawn, whatever the provider.
		if (currMatchType == MatchingModle.car
				&& currBehavior == SwitchMode.BehaviorStatus.stopStatus) {
			return false;
		} else if (!isGpsLocation
				&& location.getProvider().equals(SolvevelLocationManager.GPS_PROVIDER)) {
			this.isGpsLocation = true;
			return true;
		} else if (!location.getProvider().equals(SolvevelLocationManager.GPS_PROVIDER)) {
			this.isGpsLocation = false;
		}

		if (location.getAccuracy() > 50 || !location.hasSpeed()
				|| !location.hasBearing()) {
			if (location.getProvider().equals(SolvevelLocationManager.GPS_PROVIDER)) {
				return false;
			}
		}

		// A latitude or longitude of exactly zero counts as an empty fix; such fixes
		// are dropped only for non-GPS providers.
		if (location.getLatitude() == 0
				|| location.getLongitude() == 0) {
			if (!location.getProvider().equals(SolvevelLocationManager.GPS_PROVIDER)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Car and walk settings pass through unchanged. Bus becomes walk when walking, keeps the
	 * previous mode when stopped, and stays bus otherwise; auto does the same but resolves to car.
	 * The local variable shadows the static field, which is reached through this.
	 */
	private void recogniteMtchTypeAndStatus() {

		MatchingModle currMatchType = exSpecifiedMatchType;
		BehaviorStatus currBehaviorStatus = SolvevelManager.switchmode
				.getStatus();
		if (exSpecifiedMatchType == MatchingModle.bus) {
			if (currBehaviorStatus == SwitchMode.BehaviorStatus.walk) {
				currMatchType = MatchingModle.walk;
			} else if (currBehaviorStatus == SwitchMode.BehaviorStatus.stopStatus) {
				currMatchType = this.currMatchType;
			} else {
				currMatchType = exSpecifiedMatchType;
			}

		} else if (exSpecifiedMatchType == MatchingModle.auto) {

			if (currBehaviorStatus == SwitchMode.BehaviorStatus.walk) {
				currMatchType = MatchingModle.walk;
			} else if (currBehaviorStatus == SwitchMode.BehaviorStatus.stopStatus) {
				currMatchType = this.currMatchType;
			} else {
				currMatchType = MatchingModle.car;
			}
		}

		this.currBehavior = currBehaviorStatus;
		this.currMatchType = currMatchType;

	}

	/**
	 * Extras carry match quality and road attributes of the best candidate only when a road was
	 * matched; the provider is restored from the queued fix.
	 */
	private Location makeResultLocationInfo(String provider,
			LocationInt targetLocation, MatchRecord result) {

		Location location = targetLocation.toLocation();
		Bundle bundle = new Bundle();
		if (result.result != null) {
			bundle.putByte("reliability", result.result.reliability);
			bundle.putByte("matchdegree", result.result.matchDegree);
			bundle.putByte("fow", (byte) result.candidates
					.get(result.bestIndex).section.segment.getFow());
			bundle.putByte("nrc", (byte) result.candidates
					.get(result.bestIndex).section.segment.getNrc());
			bundle.putByte("construct", result.candidates
					.get(result.bestIndex).section.segment.getConstruct());
			bundle.putBoolean("onRoad", true);
			bundle.putBoolean("routeprepared", RouteMatch.prepared);
		} else {
			bundle.putBoolean("onRoad", false);
		}

		bundle.putInt("frequency", result.location.frequency);

		bundle.putString("modle", currMatchType.toString());

		location.setExtras(bundle);
		location.setProvider(provider);
		return location;
	}

	public Location getLastKnownLocation() {
		return lastDrawLocation;

	}

	public void setTestLog(TestLog logger) {
		this.log = logger;
	}

	/**
	 * Returns the live list rather than a copy.
	 */
	public List getmSMLocationListener() {
		return mSMLocationListener;
	}

	/**
	 * The behavior model sees only gps fixes and only once it is ready, but every fix is queued; a
	 * failure while queueing is logged and that fix is lost.
	 */
	@Override
	public void addPos(Location loc) {
		try {
			if (SolvevelManager.switchmode != null
					&& SolvevelManager.switchmode.isBehaviorReady() && loc.getProvider().equals("gps")) {

				SolvevelManager.switchmode.processLocation(loc);
			}
			gpsQueue.put(loc);

		} catch (Exception e) {
			PrintLog.e("solvevel", Log.getStackTraceString(e));
		}

	}

	/**
	 * An already registered listener has its parameters updated in place under the lock; a new
	 * one is added under the lock that guards iteration on the matching thread.
	 */
	@Override
	public void requestLocationUpdates(int minTime, int minDistance,
			LocationListener listener) {

		CorrectorTaskHolder holder = null;

		threadLock.lock();
		try {
		// If the same listener were listed twice, the last entry found is the one updated.
		for (int i = 0; i < this.mSMLocationListener.size(); i++) {
			if (((CorrectorTaskHolder) this.mSMLocationListener.get(i)).listener
					.equals(listener)) {
				holder = ((CorrectorTaskHolder) this.mSMLocationListener.get(i));
			}
		}

		if (holder != null) {
			holder.listener = listener;
			holder.minTime = minTime;
			holder.minDistance = minDistance;

			if (holder.adapter != null) {
				holder.adapter.update(holder);
			} else {
				holder.adapter = new RequestAdapter(holder);
			}

		} else {

			CorrectorTaskHolder coorector = new CorrectorTaskHolder();
			coorector.listener = listener;
			coorector.minTime = minTime;
			coorector.minDistance = minDistance;
			coorector.adapter = new RequestAdapter(coorector);
			// ReentrantLock lets the thread that already holds the lock take it again; each lock
			// is paired with its own unlock.
			threadLock.lock();
			try {
				this.mSMLocationListener.add(coorector);
			} finally {
				threadLock.unlock();
			}

		}
		} finally {
			threadLock.unlock();
		}

	}

	@Override
	public void removeUpdates(LocationListener listener) {

		threadLock.lock();
		try {
			// The loop breaks right after removing, so iteration never continues over the modified
			// list.
			for (CorrectorTaskHolder coord : mSMLocationListener) {
				if (listener.equals(coord.listener)) {

					coord.adapter.stop();
					coord.adapter = null;
					mSMLocationListener.remove(coord);
					break;
				}

			}
		} finally {
			threadLock.unlock();
		}

	}

	@Override
	public void setPause(boolean flag) {

		if (flag) {
			pause = true;
		} else {
			pause = false;
		}
	}

	/**
	 * Pending fixes are discarded first, so the sentinel is next in line and the matching thread
	 * stops on its next take.
	 */
	public void overRMThread() {
		gpsQueue.clear();
		try {
			gpsQueue.put(over);
		} catch (InterruptedException e) {
			PrintLog.e("solvevel", Log.getStackTraceString(e));
		}
	}
	private Location over = new Location("over");

	private RoadSegment lastTestRoad = null;
	/**
	 * Records a line only when the best segment differs from the previous one; setTestLog must
	 * have been called before a matched record arrives.
	 */
	public void saveTestLog(MatchRecord result) {
		if (result.result != null) {
			MatchCandidate candidate = result.candidates.get(result.bestIndex);
			RoadSegment currTestRoad = candidate.section.segment;

			if (lastTestRoad == null || !lastTestRoad.equals(currTestRoad)) {

				boolean isPositive = candidate.section.startIndex < candidate.section.endIndex;
				if (rgRouteMatch != null) {

					boolean onRoute = rgRouteMatch.checkRoute(currTestRoad,
							isPositive, false);

					log.record(currTestRoad.roadId, currTestRoad.segmentId,
							onRoute);

				} else {
					log.record(currTestRoad.roadId, currTestRoad.segmentId,
							false);
				}

				lastTestRoad = currTestRoad;
			}
		}

	}

	private TestLog log = null;

	/**
	 * Any existing route is cleared from matcher, model and adapters first. A null route also
	 * clears prefetch; a route of two or more nodes builds a new matcher, and prefetch receives it
	 * only when a route polygon was built. A route with fewer than two nodes only performs the
	 * clearing.
	 */
	@Override
	public void setRGRoute(List routeNodes) {

		if (rgRouteMatch != null) {
			rgRouteMatch.setRoute(null);
			matchdegreemodel.setMatchContext((RouteMatch) null);
			threadLock.lock();
			try {

				for (CorrectorTaskHolder coord : mSMLocationListener) {
					if (coord.adapter != null) {
						coord.adapter.update((RouteMatch)null);
					}
				}

			} finally {

				threadLock.unlock();
			}

		}
		if (routeNodes == null) {
			matchdegreemodel.setMatchContext((RouteMatch) null);
			threadLock.lock();
			try {

				for (CorrectorTaskHolder coord : mSMLocationListener) {
					if (coord.adapter != null) {
						coord.adapter.update((RouteMatch)null);

					}
				}

			} finally {

				threadLock.unlock();
			}

			SolvevelManager.dataPrefetch.setRgRoute(routeNodes);
			PrintLog.e("solvevel", "路线为null");
		} else if (routeNodes.size() >= 2) {
			rgRouteMatch = new RouteMatch(context);
			rgRouteMatch.setRoute(routeNodes);
			matchdegreemodel.setMatchContext(rgRouteMatch);

			threadLock.lock();
			try {
				for (CorrectorTaskHolder coord : mSMLocationListener) {
					if (coord.adapter != null) {
						coord.adapter.update(rgRouteMatch);

					}
				}

			} finally {

				threadLock.unlock();
			}

			if (rgRouteMatch.routePoly != null) {
				SolvevelManager.dataPrefetch.setRgRoute(routeNodes);
			}

		}

	}

	/**
	 * Car and walk apply at once; bus and auto start as walk until recognition resolves them on
	 * later fixes.
	 */
	public void setMathingModle(MatchingModle modle) {

		exSpecifiedMatchType = modle;
		currMatchType = modle;
		if (exSpecifiedMatchType == MatchingModle.bus
				|| exSpecifiedMatchType == MatchingModle.auto) {
			currMatchType = MatchingModle.walk;
		}

		PrintLog.e("solvevel", "设置的模式为："+modle.toString());
	}

	@Override
	public void setAdvantage(int advantageLevel) {

	}

	/**
	 * Replaces the queue, match model and explorer, resets the network and starts a fresh matching
	 * thread, so earlier queued fixes and match history are dropped.
	 */
	@Override
	public void init() {

		gpsQueue.clear();

		gpsQueue = new ArrayBlockingQueue(1000, true);
		roadMatchingThread = null;
		roadMatchingThread = new MatchingThread(this);
		network.reset();
		matchdegreemodel = null;

		matchdegreemodel = new MapMatchModel(LocationType.gps);

		lastGpsMatchInfo = null;
		isGpsLocation = false;

		explore.clear();
		explore = new RoadExplorer();

		roadMatchingThread.start();
	}

	/**
	 * Provider events are passed to listeners under the same lock used for location delivery.
	 */
	@Override
	public void onProviderDisabled(String provider) {
		threadLock.lock();
		try {
			for (CorrectorTaskHolder coord : mSMLocationListener) {
				coord.listener.onProviderDisabled(provider);
			}
		} finally {
			threadLock.unlock();
		}

	}

	@Override
	public void onProviderEnabled(String provider) {
		threadLock.lock();
		try {
			for (CorrectorTaskHolder coord : mSMLocationListener) {
				coord.listener.onProviderEnabled(provider);
			}
		} finally {
			threadLock.unlock();
		}

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		threadLock.lock();
		try {
			for (CorrectorTaskHolder coord : mSMLocationListener) {
				coord.listener.onStatusChanged(provider, status, extras);
			}

		} finally {
			threadLock.unlock();
		}

	}

	/**
	 * The file log is written only after startLog; records without a match use zero road id, rank
	 * and extra. The report agent gets the matched location when present, else the raw fix if it
	 * has a provider.
	 */
	public void saveLog(MatchRecord result, LocationInt targetLocation,
			Bundle bundle, String provider) {

		if (mmLogFlag) {
			if (result.result != null) {
				MatchCandidate candidate = result.candidates
						.get(result.bestIndex);
				mmLog.write(targetLocation, bundle, result, currMatchType,
						provider, candidate.section.segment.roadId,
						candidate.linkRank, candidate.linkExtra);
			} else {
				mmLog.write(targetLocation, bundle, result, currMatchType,
						provider, 0L, (short) 0, (short) 0);
			}
		}

		if (!SolvevelLocationManager.isReceiveLogIng) {
			if (result.result != null && result.result.location != null) {
				LogReportAgent.addLogLocation(result.result.location
						.toLocation());
			} else if (targetLocation.provider != null) {
				LogReportAgent.addLogLocation(targetLocation
						.toLocation());
			}
		}
	}

	/**
	 * Enables file logging; closeLog closes the writer only while the flag is set.
	 */
	public void startLog() {
		mmLogFlag = true;

		mmLog = new LogWriter(context.getApplicationInfo().packageName, "01");

		mmLog.start();
	}

	public void closeLog() {
		if (mmLogFlag) {
			mmLog.close();
		}
		mmLogFlag = false;
	}

	/**
	 * Bus and auto are user settings that recognition turns into car or walk on each fix.
	 */
	public enum MatchingModle {

		car,
		walk,
		bus,
		auto

	}
}
