/*
 * Listens for AMap navigation events and turns four of them into speech through the shared
 * AudioProvider: arrival, guidance text, and reroutes for a traffic jam or for leaving the route.
 * Every other callback has an empty body. getInstance creates the instance on its first call and
 * returns the same one afterwards.
 */
package com.uu.uunavi.util.navi;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.uu.common.hardware.audio.AudioProvider;

public class NaviVoicePrompter implements AMapNaviListener {
	private static NaviVoicePrompter instance;
	/**
	 * Fetched once when the single instance is built. speak and the speaking callbacks all go
	 * through this field.
	 */
	AudioProvider audioProvider = AudioProvider.getInstance();

	private NaviVoicePrompter() {
	}

	public void speak(String text) {
		audioProvider.speak(text);
	}

	public static NaviVoicePrompter getInstance() {
		if (instance == null) {
			instance = new NaviVoicePrompter();
		}
		return instance;
	}

	@Override
	public void onArriveDestination() {
		// Spoken without a busy check, unlike the start prompt and the reroute notices.
		audioProvider.speak("到达目的地");
	}

	@Override
	public void onArrivedWayPoint(int wayPointIndex) {

	}

	@Override
	public void onCalculateRouteFailure(int errorCode) {

	}

	@Override
	public void onCalculateRouteSuccess(int[] routeIds) {

	}

	@Override
	public void onEndEmulatorNavi() {

	}

	@Override
	public void onGetNavigationText(int type, String text) {
		// For the start prompt, the first five characters of the text are replaced with the app's
		// own greeting, and the prompt is skipped entirely when AudioProvider reports busy. All
		// other guidance text is spoken even while AudioProvider is busy.
		if (text.contains("准备出发")) {
			if (!AudioProvider.getInstance().isBusy()) {
				audioProvider.speak("*13,悠悠为您导航," + text.substring(5));
			}
		} else {
			audioProvider.speak(text);
		}

	}

	/**
	 * Only the two-argument overload speaks, so text delivered through this one is ignored.
	 */
	@Override
	public void onGetNavigationText(String text) {

	}

	@Override
	public void onInitNaviFailure() {

	}

	@Override
	public void onInitNaviSuccess() {

	}

	@Override
	public void onLocationChange(AMapNaviLocation location) {

	}

	@Override
	public void onReCalculateRouteForTrafficJam() {
		// This reroute notice, like the yaw notice below, is dropped rather than spoken when
		// AudioProvider reports busy.
		if (!AudioProvider.getInstance().isBusy()) {
			audioProvider.speak("前方路线拥堵，路线重新规划");
		}
	}

	@Override
	public void onReCalculateRouteForYaw() {
		if (!AudioProvider.getInstance().isBusy()) {
			audioProvider.speak("您已偏航，路线重新规划");
		}
	}

	@Override
	public void onStartNavi(int naviType) {

	}

	@Override
	public void onTrafficStatusUpdate() {

	}

	@Override
	public void onGpsOpenStatus(boolean enabled) {

	}

	@Override
	public void onNaviInfoUpdated(AMapNaviInfo naviinfo) {

	}

	@Override
	public void updateCameraInfo(AMapNaviCameraInfo[] cameraInfo) {

	}

	@Override
	public void onServiceAreaUpdate(AMapServiceAreaInfo[] serviceAreaInfos) {
		
	}

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo facilityInfo) {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo facilityInfo) {
    }

    @Override
    public void showCross(AMapNaviCross cross) {
    }

    @Override
    public void hideCross() {
    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {
    }

    @Override
    public void hideLaneInfo() {
    }

    @Override
    public void notifyParallelRoad(int parallelRoadType) {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] facilityInfos) {
    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat stat) {
    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo congestionInfo) {
    }

    @Override
    public void onPlayRing(int ringType) {
    }
}
