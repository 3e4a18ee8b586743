/*
 * Runs an emulated drive along the route held by RouteManager: the primary plan is the start, the
 * secondary plan is the end, and each valid plan-array location is a waypoint. onCreate builds the
 * views, bitmaps, map options and voice prompter, then loads the points, registers listeners on
 * the shared AMapNavi instance and asks for a route behind a progress dialog. The engine answers
 * through the listener callbacks. onCalculateRouteSuccess closes the dialog and starts navigation,
 * and onEndEmulatorNavi restarts it six seconds after each arrival, so the drive loops until the
 * screen closes. Buttons pause or resume, cycle the speed and swap the car icon, and onDestroy
 * detaches and stops everything.
 */
package com.uu.uunavi.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.AMapNaviViewOptions;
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
import com.amap.api.navi.model.NaviLatLng;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.uu.uunavi.R;
import com.uu.uunavi.app.RouteManager;
import com.uu.uunavi.app.UserConfigManager;
import com.uu.uunavi.biz.model.ParkingLocation;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.util.geo.GeoUtils;
import com.uu.uunavi.util.geo.ProgressDialogUtils;
import com.uu.uunavi.util.geo.ToastUtils;
import com.uu.uunavi.util.navi.NaviVoicePrompter;

import java.util.ArrayList;
import java.util.List;

/**
 * 模拟导航的页面
 */
public class EmulatorNaviActivity extends BaseActivity implements AMapNaviListener,
        AMapNaviViewListener {

	/**
	 * Filled once by loadRouteData and then passed unchanged to every calculateDriveRoute call, so
	 * each later calculation uses the same route.
	 */
	protected final List<NaviLatLng> startPoints = new ArrayList<NaviLatLng>();
	protected final List<NaviLatLng> endPoints = new ArrayList<NaviLatLng>();
	protected final List<NaviLatLng> wayPoints = new ArrayList<NaviLatLng>();

	protected AMapNaviView mapView;
	protected AMapNavi naviEngine;
	protected NaviVoicePrompter voiceBroadcaster;

	/**
	 * Decoded by loadIcons; they must exist before initMapView hands them to the view options.
	 */
	private Bitmap startIcon, endIcon, passPointIcon;
	private Bitmap northUpIcon, headUpIcon;

	private AMapNaviLocation lastLocation;
	private ImageView controlButton;
	private TextView speedText;
	/**
	 * 0 means the head-up car icon is showing and 1 means north-up; onScanViewButtonClick flips
	 * between the two.
	 */
	private int carMode = 0;
	/**
	 * Only ever 30, 60, 100 or 180, because only setSpeed changes it and onSpeedBtnClick passes
	 * only those values. It is pushed to the engine in initNavi and on every change.
	 */
	private int speed = 30;
	/**
	 * 1 while the emulation is running and 0 while it is paused; onControlBtnClick toggles it
	 * together with the button's image level.
	 */
	private int playState = 1;
	/**
	 * Runs the restart that onEndEmulatorNavi posts six seconds after arrival.
	 */
	private final Handler restartHandler = new Handler();

	/**
	 * The dialog stays up until onCalculateRouteSuccess or onCalculateRouteFailure dismisses it.
	 * The strategy is read fresh from the user preferences on each call.
	 */
	private void calculateRoute() {
		ProgressDialogUtils.showDialog(EmulatorNaviActivity.this, getResources().getString(R.string.pleawse_wait),
				getResources().getString(R.string.navi_init), true, false, null);
		int strategy = UserConfigManager.getInstance().getUserPreferences().getDriveCalc();
		naviEngine.calculateDriveRoute(startPoints, endPoints, wayPoints, strategy);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_emulator_navi);
		// Order matters: the views must exist before initSpeedView sets them, and the icons before
		// initMapView. The voice prompter must be set before initNavi registers it, and the points
		// loaded before calculateRoute uses them.
		initViews();
		loadIcons();
		initSpeedView();
		initMapView(savedInstanceState);
		initVoice();
		loadRouteData();
		initNavi();
		calculateRoute();
		registerScreenReceiver();
		registerPhoneStateReceiver();
	}

	private void initViews() {
		controlButton = (ImageView) this.findViewById(R.id.control_btn);
		speedText = (TextView) this.findViewById(R.id.speed_btn);
	}

	private void initSpeedView() {
		controlButton.setImageLevel(0);
		speedText.setText(String.valueOf(speed) + "km/h");
	}

	private void loadIcons() {
		Drawable start_drawable = getResources().getDrawable(R.drawable.start_icon);
		Drawable end_drawable = getResources().getDrawable(R.drawable.end_icon);
		Drawable pass_drawable = getResources().getDrawable(R.drawable.pass_point_icon);

		Drawable north_up_drawable = getResources().getDrawable(R.drawable.ufo_northup);
		Drawable head_up_drawable = getResources().getDrawable(R.drawable.ufo_headup);

		this.startIcon = ((BitmapDrawable) start_drawable).getBitmap();
		this.endIcon = ((BitmapDrawable) end_drawable).getBitmap();
		this.passPointIcon = ((BitmapDrawable) pass_drawable).getBitmap();
		this.northUpIcon = ((BitmapDrawable) north_up_drawable).getBitmap();
		this.headUpIcon = ((BitmapDrawable) head_up_drawable).getBitmap();
	}

	private void initMapView(Bundle savedInstanceState) {
		this.mapView = (AMapNaviView) findViewById(R.id.navi_view);
		mapView.onCreate(savedInstanceState);
		AMapNaviViewOptions viewOptions = mapView.getViewOptions();
		viewOptions.setSettingMenuEnabled(false);
		viewOptions.setScreenAlwaysBright(true);
		viewOptions.setStartPointBitmap(startIcon);
		viewOptions.setEndPointBitmap(endIcon);
		viewOptions.setWayPointBitmap(passPointIcon);
		// Head-up matches the initial carMode of 0.
		viewOptions.setCarBitmap(headUpIcon);
		viewOptions.setTilt(0);
		// Sets the night flag on the options object before it is applied just below.
		this.applyNightMode(viewOptions);
		mapView.setViewOptions(viewOptions);
		mapView.setAMapNaviViewListener(this);
	}

	/**
	 * Assumes RouteManager already holds both plans and a plan array with no null entries; a
	 * missing one throws a NullPointerException here.
	 */
	private void loadRouteData() {
		RouteManager routeManager = RouteManager.getInstance();
		ParkingLocation primaryPlan = routeManager.getPrimaryPlan();
		ParkingLocation secondaryPlan = routeManager.getSecondaryPlan();
		startPoints.add(primaryPlan.getLocation());
		endPoints.add(secondaryPlan.getLocation());
		ParkingLocation[] mPlanArray = routeManager.getPlanArray();
		for (int i = 0; i < mPlanArray.length; i++) {
			// Entries whose location fails the check are skipped, so a three-entry array with one
			// bad location yields two waypoints.
			if (GeoUtils.isValidNaviLatLng(mPlanArray[i].getLocation())) {
				wayPoints.add(mPlanArray[i].getLocation());
			}
		}
	}

	private void initNavi() {
		naviEngine = AMapNavi.getInstance(getApplicationContext());
		naviEngine.setEmulatorNaviSpeed(speed);
		naviEngine.addAMapNaviListener(this);
		// The voice prompter gets the same engine callbacks as this activity, and onDestroy
		// removes both registrations.
		naviEngine.addAMapNaviListener(voiceBroadcaster);
	}

	private void initVoice() {
		voiceBroadcaster = NaviVoicePrompter.getInstance();
	}

	/**
	 * Playing goes to paused with image level 1, and paused goes back to playing with level 0. Any
	 * other playState does nothing, but none is ever set.
	 */
	public void onControlBtnClick(View view) {
		if (playState == 1) {
			naviEngine.pauseNavi();
			controlButton.setImageLevel(1);
			playState = 0;
		} else if (playState == 0) {
			naviEngine.resumeNavi();
			controlButton.setImageLevel(0);
			playState = 1;
		}
	}

	/**
	 * Cycles 30 → 60 → 100 → 180 → 30 km/h; from 180 the next tap wraps to 30.
	 */
	public void onSpeedBtnClick(View view) {
		if (speed == 30) {
			setSpeed(60);
		} else if (speed == 60) {
			setSpeed(100);
		} else if (speed == 100) {
			setSpeed(180);
		} else if (speed == 180) {
			setSpeed(30);
		}
	}

	/**
	 * Updates the field, the label and the engine together so they never disagree.
	 */
	private void setSpeed(int s) {
		speed = s;
		speedText.setText(String.valueOf(speed) + "km/h");
		naviEngine.setEmulatorNaviSpeed(speed);
	}

	@Override
	protected void onScreenOff() {
		super.onScreenOff();
	}

	private void speakGuidance() {
		if (voiceBroadcaster != null) {
			voiceBroadcaster.speak("悠悠将持续为您导航");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Speaks the fixed prompt only when the session check fails as the screen leaves the
		// foreground.
		if (!isSessionValid()) {
			speakGuidance();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaching first stops engine callbacks from reaching this destroyed activity or its
		// prompter.
		naviEngine.removeAMapNaviListener(this);
		naviEngine.removeAMapNaviListener(voiceBroadcaster);

		// Any exception from unregistering is printed and teardown continues, so the map view and
		// engine are still stopped.
		try {
			unregisterScreenReceiver();
			unregisterPhoneStateReceiver();
		} catch (Exception e) {
			e.printStackTrace();
		}

		mapView.onDestroy();
		naviEngine.stopGPS();
		naviEngine.stopNavi();
		restartHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onInitNaviFailure() {
		ToastUtils.showResource(this, R.string.init_navi_failed);
	}

	@Override
	public void onInitNaviSuccess() {
		// Requests the same calculation as calculateRoute, with the same points and preferred
		// strategy but without opening the dialog.
		int strategy = UserConfigManager.getInstance().getUserPreferences().getDriveCalc();
		naviEngine.calculateDriveRoute(startPoints, endPoints, wayPoints, strategy);
	}

	@Override
	public void onStartNavi(int type) {
		System.out.print(type);
	}

	@Override
	public void onTrafficStatusUpdate() {
	}

	@Override
	public void onLocationChange(AMapNaviLocation location) {
		if (location != null) {
			// Null updates are ignored, so the field keeps the most recent real fix.
			lastLocation = location;
		}
	}

	@Override
	public void onGetNavigationText(int type, String text) {
	}

	@Override
	public void onGetNavigationText(String text) {
	}

	@Override
	public void onEndEmulatorNavi() {
		ToastUtils.showResource(this, R.string.already_arrive_destination);
		// Wait six seconds, then restart the emulated navigation. The wait is posted, not slept,
		// so the UI thread stays free meanwhile; onDestroy drops a restart still pending.
		restartHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				naviEngine.stopNavi();
				naviEngine.startNavi(2);
			}
		}, 6000);
	}

	@Override
	public void onArriveDestination() {
	}

	@Override
	public void onCalculateRouteSuccess(int[] ids) {
		// Closes the dialog opened in calculateRoute before navigation begins.
		ProgressDialogUtils.dismissDialog();
		// Runs after the dialog is gone; the same call is reused by the delayed restart after
		// arrival.
		naviEngine.startNavi(2);
	}

	@Override
	public void onCalculateRouteFailure(int errorInfo) {
		// The dialog is closed and a toast shown; no new attempt is made, so the screen stays
		// without a route.
		ProgressDialogUtils.dismissDialog();
		ToastUtils.showResource(this, R.string.route_calc_failed);
	}

	@Override
	public void onReCalculateRouteForYaw() {
	}

	@Override
	public void onReCalculateRouteForTrafficJam() {
	}

	@Override
	public void onArrivedWayPoint(int wayID) {
	}

	@Override
	public void onGpsOpenStatus(boolean enabled) {
	}

	@Override
	public void onNaviSetting() {
	}

	@Override
	public void onNaviCancel() {
		finish();
	}

	@Override
	public boolean onNaviBackClick() {
		finish();
		return true;
	}

	@Override
	public void onNaviMapMode(int isLock) {
		System.out.print("");
	}

	@Override
	public void onNaviTurnClick() {
	}

	@Override
	public void onNextRoadClick() {
	}

	@Override
	public void onScanViewButtonClick() {
		// Swaps between the head-up and north-up icons and reapplies the options so the change
		// takes effect at once.
		AMapNaviViewOptions viewOptions = mapView.getViewOptions();
		if (carMode == 1) {
			carMode = 0;
			viewOptions.setCarBitmap(headUpIcon);
		} else if (carMode == 0) {
			carMode = 1;
			viewOptions.setCarBitmap(northUpIcon);
		}
		mapView.setViewOptions(viewOptions);
	}

	@Override
	@Deprecated
	public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {
	}

	@Override
	public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {
	}

	@Override
	public void onServiceAreaUpdate(AMapServiceAreaInfo[] amapServiceAreaInfo) {
	}

	@Override
	public void onNaviInfoUpdate(NaviInfo naviinfo) {
	}

	@Override
	public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {
	}

	@Override
	public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo trafficFacilityInfo) {
	}

	@Override
	public void showCross(AMapNaviCross aMapNaviCross) {
	}

	@Override
	public void hideCross() {
	}

	@Override
	public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo,
	                         byte[] laneRecommendedInfo) {
	}

	@Override
	public void hideLaneInfo() {
	}

	@Override
	public void notifyParallelRoad(int i) {
	}

	@Override
	public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {
	}

	@Override
	public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {
	}

	@Override
	public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {
	}

	@Override
	public void onPlayRing(int i) {
	}

	@Override
	public void onLockMap(boolean isLock) {
		System.out.print(isLock);
	}

	@Override
	public void onNaviViewLoaded() {
		Log.d("navi", "导航页面加载成功");
		Log
				.d("navi",
						"请不要使用AMapNaviView.getMap().setOnMapLoadedListener();会overwrite导航SDK内部画线逻辑");
	}

	// 0 is day mode, 1 is night mode
	private void applyNightMode(AMapNaviViewOptions options) {
		// Any value other than 0 or 1 leaves the night setting as the view options already had it.
		int dayNight = UserConfigManager.getInstance().getUserPreferences().getMapColor();
		if (dayNight == 0) {
			options.setNaviNight(false);
		} else if (dayNight == 1) {
			options.setNaviNight(true);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
