/*
 * Runnable that sends one kind of local data, chosen by type, to LogReportAgent and then posts
 * dismissProgress to the UI thread. It first sets up the context when AppConfig has none. Tracks
 * become lists of Location, one call per track. Stored e-eyes from every subtype become e-eye log
 * entries sent in one batch.
 */
package com.uu.uunavi.uicell;

import android.location.Location;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.config.AppConfig;
import com.solvevel.android.log.LogReportAgent;
import com.solvevel.android.log.sdk.models.EeyeLogBuilder$EeyeLog;
import com.solvevel.android.log.sdk.models.EeyeLogBuilder$EeyeLog$Builder;
import com.uu.engine.data.local.manager.EEyeManager;
import com.uu.model.PointInfo;
import com.uu.uunavi.biz.track.RecordedPoint;
import com.uu.uunavi.biz.track.TrackInfo;
import com.uu.uunavi.biz.track.TrackManager;
import com.uu.uunavi.uicommon.EEyeTypeTable;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * CellBatchAddLog 的一次上报：按类型把本机的数据编成日志交给 LogReportAgent，完了关掉页面的等待框。
 * 1 道路匹配攒下的定位记录，2 正在记录的轨迹，3 收藏的电子眼，4 电子眼请求，5 本机的登录记录，6 我的轨迹
 */
public class SendLogTask implements Runnable {
	/** 轨迹和电子眼坐标的单位：每度 2560 * 3600 */
	private static final double UNITS_PER_DEGREE = 2560.0 * 3600.0;
	/** 轨迹库里所有看得见的轨迹（TrackManager.loadPoints 的状态位） */
	private static final int ALL_TRACKS = 55;

	private final CellBatchAddLog page;
	private final int type;

	public SendLogTask(CellBatchAddLog page, int type) {
		this.page = page;
		this.type = type;
	}

	@Override
	public void run() {
		if (AppConfig.getInstance().getContext() == null) {
			// Uses the application context, not the page itself.
			SolvevelManager.initContext(page.getApplicationContext());
		}
		try {
			switch (type) {
			case 1:
				// 道路匹配把每个匹配点交给 LogReportAgent 攒批（RoadMatching），这里不等攒满就发
				LogReportAgent.sendLocations();
				break;
			case 2:
				sendTracks(TrackManager.getInstance().loadTempPoints(ALL_TRACKS), "track");
				break;
			case 3:
				sendEeyes();
				break;
			case 4:
				// 日志模型里没有电子眼请求的记录（eeye_log 记的是电子眼本身），不发
				break;
			case 5:
				LogReportAgent.onLogin();
				break;
			case 6:
				sendTracks(TrackManager.getInstance().loadPoints(ALL_TRACKS), "my_track");
				break;
			default:
				break;
			}
		} finally {
			// This sits in finally, so the progress dialog closes even when a send throws; the
			// exception still propagates to the caller.
			page.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					page.dismissProgress();
				}
			});
		}
	}

	/**
	 * 每条轨迹一条定位记录，点的来源写作 provider
	 */
	private static void sendTracks(List<TrackInfo> tracks, String provider) {
		for (TrackInfo track : tracks) {
			// Tracks without a point list are skipped.
			if (track.getPoints() == null) {
				continue;
			}
			List<Location> points = new ArrayList<Location>();
			for (RecordedPoint point : track.getPoints()) {
				Location location = new Location(provider);
				// Stored units are divided down to degrees: a raw 276480000, which is 2560 * 3600
				// * 30, gives 30.0.
				location.setLatitude(point.getLocation().getLatitude() / UNITS_PER_DEGREE);
				location.setLongitude(point.getLocation().getLongitude() / UNITS_PER_DEGREE);
				points.add(location);
			}
			// Each track is sent in its own call, so a track with an empty point list still sends
			// an empty list.
			LogReportAgent.onLocations(points);
		}
	}

	private static void sendEeyes() {
		// The LinkedHashSet drops repeated subtypes from EEyeTypeTable.subTypes and keeps their
		// order, so each group is read once.
		Set<Integer> types = new LinkedHashSet<Integer>();
		for (int subType : EEyeTypeTable.subTypes) {
			types.add(subType);
		}
		List<EeyeLogBuilder$EeyeLog> logs = new ArrayList<EeyeLogBuilder$EeyeLog>();
		for (int eeyeType : types) {
			// Each point with a location becomes one log entry. time / 1000.0 keeps the fraction,
			// so 1500 becomes 1.5, and a null infoId is sent as an empty string.
			for (PointInfo eeye : EEyeManager.getGroup(eeyeType).getPoints()) {
				if (eeye.location == null) {
					// 电子眼日志的九项都必填，没有坐标的不发
					continue;
				}
				// auto 0：用户自己收藏的；收藏库不记操作，operate_type 取该项的缺省值 0
				EeyeLogBuilder$EeyeLog$Builder log = EeyeLogBuilder$EeyeLog.newBuilder()
						.setId(eeye.getInfoId() == null ? "" : eeye.getInfoId()).setAuto(0)
						.setType(eeye.getType()).setSpeed(eeye.getSpeed()).setDir(eeye.getDirection())
						.setOperateType(0).setOperateTime(eeye.time / 1000.0)
						.setLat(eeye.location.getLatitude() / UNITS_PER_DEGREE)
						.setLon(eeye.location.getLongitude() / UNITS_PER_DEGREE);
				logs.add(log.build());
			}
		}
		// All groups go out in one call, which can be an empty list when no e-eye has a location.
		LogReportAgent.onEeyes(logs);
	}
}
