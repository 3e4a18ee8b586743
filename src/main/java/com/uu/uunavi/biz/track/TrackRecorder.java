/*
 * Turns GPS fixes into recorded tracks. After startRecording, onLocation keeps each fix more than
 * 30 m from the last kept one and adds up the distance. From time to time saveSegment writes the
 * track so far to the temp database under one session id. finishTrack writes the final version,
 * has TrackManager move temp rows into the main database, and syncs when a user is logged in. It
 * then either resets for the next track or stops recording.
 */
package com.uu.uunavi.biz.track;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.uu.common.codec.CompactLocation;
import com.uu.uunavi.biz.account.AccountModule;
import com.uu.uunavi.biz.db.FavoriteSyncManager;
import com.uu.uunavi.geo.GeoPoint;
import com.uu.uunavi.util.DeviceIdUtil;
import com.uu.uunavi.util.DistanceFormatter;
import com.uu.uunavi.util.geo.GeoUtils;

import java.util.ArrayList;
import java.util.List;

public class TrackRecorder {
	private static TrackRecorder instance;
	private boolean recording;
	private long startMillis;
	/**
	 * Empty until the first save of the current track creates a UUID. Later saves update the temp
	 * row that has this id.
	 */
	private String sessionId;
	private List<RecordedPoint> points;
	/**
	 * Size of points at the last saveSegment, not the live size. shouldFlush compares against it,
	 * and onLocation splits the track once it exceeds 10000.
	 */
	private int pointCount;
	/**
	 * Metres summed from kept fixes. The field is an int, so each += truncates: 100 + 45.7 becomes
	 * 145.
	 */
	private int distance;
	/**
	 * Last kept fix, updated with copyFrom so the same GeoPoint object is reused.
	 */
	private GeoPoint lastLocation;
	private long lastSaveTime;
	private TrackManager trackManager;
	private boolean hasStartPoint;

	private TrackRecorder() {
		sessionId = "";
		pointCount = 0;
		trackManager = TrackManager.getInstance();
		hasStartPoint = false;
		recording = false;
		distance = 0;
		startMillis = 0;
		points = new ArrayList<RecordedPoint>();
		lastLocation = new GeoPoint(0, 0);
	}

	public static TrackRecorder getInstance() {
		if (null == instance) {
			instance = new TrackRecorder();
		}
		return instance;
	}

	public void onLocation(AMapLocation location) {
		if (!recording) {
			return;
		}

		// 只做GPS轨迹
		if (null == location
				|| (!CompactLocation.PROVIDER_GPS.equals(location
						.getProvider()))) {
			return;
		}
		LatLonPoint point = new LatLonPoint(location.getLatitude(),
				location.getLongitude());
		GeoPoint current = GeoUtils.toMapPoint(point);
		// The first GPS fix after a start or split only becomes the start point; no distance is
		// added.
		if (!hasStartPoint) {
			lastLocation.copyFrom(current);
			RecordedPoint start = new RecordedPoint();
			start.setLocation(current);
			points.add(start);
			hasStartPoint = true;
		} else {
			double currentDistance = DistanceFormatter
					.calculateDistance(GeoUtils.toLatLng(current), GeoUtils.toLatLng(lastLocation));
			// 以下情况结束并开始下一段轨迹：
			// 1.当前距离大于等于3000m
			// 2.轨迹点总数大于10000
			if (currentDistance >= 3000.0d || pointCount > 10000) {
				// The fix that triggers the split is not kept. Because hasStartPoint is reset, the
				// next fix starts the new track.
				finishTrack(true);
			} else if (currentDistance > 30) {
				lastLocation.copyFrom(current);
				RecordedPoint recordedPoint = new RecordedPoint();
				recordedPoint.setLocation(current);
				points.add(recordedPoint);
				distance += currentDistance;
				if (shouldFlush()) {
					saveSegment();
				}
			}
		}
	}

	public void startRecording() {
		recording = true;
		startMillis = System.currentTimeMillis();
		lastSaveTime = startMillis;
	}
	
	public void stopRecording() {
		finishTrack(false);
	}

	/**
	 * True once at least 60 s have passed since the last save and at least 30 points have been
	 * added since then. If the clock went back, duration is negative and there is no flush:
	 * lastSaveTime 1000 ms ahead gives -1001.
	 */
	private boolean shouldFlush() {
		long curr = System.currentTimeMillis();
		long duration;

		if (lastSaveTime > curr) {
			duration = -1 - (lastSaveTime - curr);
		} else {
			duration = curr - lastSaveTime;
		}

		return duration >= 1 * 60 * 1000
				&& points.size() - pointCount >= 30;
	}
	
	private synchronized void finishTrack(boolean startNewTrack) {
		// Tracks shorter than 100 m or with fewer than 3 points are discarded, but the state below
		// is still reset.
		if (distance >= 100 && points.size() >= 3) {
			// 超过100 条录制轨迹时，删除时间最远的轨迹点
			if (trackManager.getSavedPointCount() >= 100) {
				TrackInfo point = new TrackInfo();
				point = trackManager.getLastPoint();
				// For a logged-in user the evicted track is marked type 8 and handed to
				// deletePoint; otherwise it is removed outright.
				point.setType(8);
				String uid = AccountModule.getInstance().getUserId();
				int accountStatus = AccountModule.getInstance().getState();
				if (!TextUtils.isEmpty(uid)
						&& AccountModule.STATE_LOGGED_OUT != accountStatus) {
					trackManager.deletePoint(point);
				} else {
					trackManager.tryRemoveTrack(point.getId());
				}
			}

			// 结束轨迹记录，保存或更新数据库
			long curr = System.currentTimeMillis();
			long duration;

			if (startMillis > curr) {
				duration = -1 - (startMillis - curr);
			} else {
				duration = curr - startMillis;
			}
			TrackInfo point = new TrackInfo();
			point.setPointCount(points.size());
			point.setDistance(distance);
			// Travel time is whole seconds and start time is fractional seconds: startMillis 1500
			// gives a start time of 1.5.
			point.setTravelTime(duration / 1000);
			point.setStartTime(startMillis / 1000.0d);
			point.setPoints((ArrayList<RecordedPoint>) points);
			point.setName("足迹");
			String uid = AccountModule.getInstance().getUserId();
			int accountStatus = AccountModule.getInstance().getState();
			point.setType(2);
			// A track that was never flushed has no session id, so it is inserted. One already
			// flushed by saveSegment updates that same temp row.
			if ("".equals(sessionId)) {
				sessionId = DeviceIdUtil.randomUuid();
				point.setId(sessionId);
				trackManager.insertTempPoint(point);
			} else {
				point.setId(sessionId);
				trackManager.updateTempTrack(point);
			}
			// This copies the temp row into the main database and deletes the temp files, so the
			// next track begins with an empty temp file.
			trackManager.migrateTempPoints();
			if (!TextUtils.isEmpty(uid)
					&& accountStatus != AccountModule.STATE_LOGGED_OUT) {
				FavoriteSyncManager.getInstance().syncTracks();
			}
		}

		// Reset even when nothing was saved, so a split after a discarded short track starts with
		// fresh counters and a new session id.
		hasStartPoint = false;
		if (!startNewTrack) {
			recording = false;
		} else {
			startMillis = System.currentTimeMillis();
			lastSaveTime = startMillis;
		}
		if (points.size() > 0) {
			points.clear();
			pointCount = 0;
		}
		distance = 0;
		sessionId = "";
	}

	/**
	 * Writes the track so far to the temp database only; moving it to the main database waits for
	 * finishTrack. Setting pointCount to points.size() restarts the 30-point count in shouldFlush.
	 */
	private void saveSegment() {

		// 超过100 条录制轨迹时，删除时间最远的轨迹点
		if (trackManager.getSavedPointCount() >= 100) {
			TrackInfo point = new TrackInfo();
			point = trackManager.getLastPoint();
			point.setType(8);
			String uid = AccountModule.getInstance().getUserId();
			int accountStatus = AccountModule.getInstance().getState();
			if (!TextUtils.isEmpty(uid)
					&& AccountModule.STATE_LOGGED_OUT != accountStatus) {
				trackManager.deletePoint(point);
			} else {
				trackManager.tryRemoveTrack(point.getId());
			}
		}
		
		long curr = System.currentTimeMillis();
		long duration;

		if (startMillis > curr) {
			duration = -1 - (startMillis - curr);
		} else {
			duration = curr - startMillis;
		}

		pointCount = points.size();
		TrackInfo point = new TrackInfo();
		point.setPointCount(pointCount);
		point.setDistance(distance);
		point.setTravelTime(duration / 1000);
		point.setStartTime(startMillis / 1000.0d);
		point.setPoints((ArrayList<RecordedPoint>) points);
		point.setName("足迹");
		point.setType(2);
		if ("".equals(sessionId)) {
			sessionId = DeviceIdUtil.randomUuid();
			point.setId(sessionId);
			trackManager.insertTempPoint(point);
		} else {
			point.setId(sessionId);
			trackManager.updateTempTrack(point);
		}
		// Taken after the write, so the 60 s window starts when the save finishes.
		lastSaveTime = System.currentTimeMillis();
	}

	public List<RecordedPoint> getPoints() {
		return points;
	}
}
