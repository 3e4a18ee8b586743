/*
 * Runs a turn-by-turn driving navigation screen on the AMap navigation SDK. On creation it loads
 * marker bitmaps, configures the navigation view, takes start, end and via points from
 * RouteManager, registers itself and the voice prompter as navigation listeners, and requests a
 * drive route with the stored calculation mode; a successful route result starts navigation. The
 * activity keeps the point lists and the latest navigation fix, which the inner settings dialog
 * reuses to plan again from the current position when another route mode is picked. The inner exit
 * dialog, opened by the back key and the view's back button, calls clearAppState when confirmed,
 * and onDestroy detaches the listeners and shuts down the view and navigator.
 */
package com.uu.uunavi.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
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
import com.uu.common.NaviLogFeeder;
import com.uu.uunavi.R;
import com.uu.uunavi.app.RouteManager;
import com.uu.uunavi.app.UserConfigManager;
import com.uu.uunavi.app.UserPreferences;
import com.uu.uunavi.biz.favorite.CurrentPlaceSaver;
import com.uu.uunavi.biz.model.ParkingLocation;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.view.LoadingDialog;
import com.uu.uunavi.util.geo.GeoUtils;
import com.uu.uunavi.util.geo.ProgressDialogUtils;
import com.uu.uunavi.util.geo.ToastUtils;
import com.uu.uunavi.util.display.ViewUtil;
import com.uu.uunavi.util.navi.NaviVoicePrompter;

import java.util.ArrayList;
import java.util.List;

public class NaviActivity extends BaseActivity implements AMapNaviListener, AMapNaviViewListener {

	/**
	 * Holds the route origin. loadRoutePoints adds the primary plan's location, and
	 * SettingDialog.recalculate clears it and adds the current fix instead; every
	 * calculateDriveRoute call passes this list as it stands.
	 */
	protected final List<NaviLatLng> startPoints = new ArrayList<NaviLatLng>();

	/**
	 * Destination list, filled once from the secondary plan and reused unchanged by every later
	 * route request, including recalculations.
	 */
	protected final List<NaviLatLng> endPoints = new ArrayList<NaviLatLng>();

	/**
	 * Via points in plan-array order; only entries that pass GeoUtils.isValidNaviLatLng are kept.
	 */
	protected final List<NaviLatLng> wayPoints = new ArrayList<NaviLatLng>();

	/**
	 * Marker bitmaps read in loadIcons and handed to the view options in initNaviView, so
	 * loadIcons has to run first or null bitmaps would be set.
	 */
	private Bitmap startIcon,endIcon,passPointIcon;

	/**
	 * Car icons swapped by onScanViewButtonClick; headUpIcon is the one set when the view is first
	 * configured.
	 */
	private Bitmap headUpIcon,northUpIcon;

	
	protected AMapNaviView naviView;
	/**
	 * Shared navigator from AMapNavi.getInstance, assigned in initNavi and used for every route
	 * request and for teardown in onDestroy.
	 */
	protected AMapNavi naviManager;
	protected NaviVoicePrompter voiceBroadcaster;

	private SettingDialog settingDialog;
	private ExitDialog exitDialog;
    private LoadingDialog loadingDialog;
    /**
     * Latest non-null fix from onLocationChange; null until the first fix arrives, and preferred
     * over the location manager's fix as the start of a recalculated route.
     */
    private AMapNaviLocation lastLocation;
    private NaviLogFeeder statusHelper;


    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navi);
		
		
		// The order of these calls matters: icons before initNaviView, which puts them into the
		// view options; initVoice before initNavi, so the voice prompter registered as a listener
		// is not null; route points before the route request that reads them.
		loadIcons();
		
		initNaviView(savedInstanceState);
		
		initVoice();

		loadRoutePoints();
		initNavi();

		// The dialogs are built before the route request because the route callbacks and
		// SettingDialog use loadingDialog.
		settingDialog = new SettingDialog(this,R.style.Dialog);
		exitDialog = new ExitDialog(this,R.style.Dialog);
		loadingDialog = new LoadingDialog(this,R.style.Dialog);
		loadingDialog.setMessageResId(R.string.reroute);
		//调用接口算路
		calculateRoute();
		registerScreenReceiver();
		registerPhoneStateReceiver();
		startStatusMonitor();
	}
	
	private void startStatusMonitor(){
		statusHelper = new NaviLogFeeder();
		statusHelper.start(naviManager);
	}
	
	private void stopStatusMonitor(){
		statusHelper.stop(naviManager);
	}

	/**
	 * Shows a progress dialog that onCalculateRouteSuccess or onCalculateRouteFailure dismisses,
	 * then asks for a drive route over the three point lists using the calculation mode stored in
	 * the user preferences.
	 */
	private void calculateRoute() {
	    ProgressDialogUtils.showDialog(this, getResources().getString(R.string.pleawse_wait),
                getResources().getString(R.string.navi_init), true, false, null);
	    int drivemodeType = UserConfigManager.getInstance().getUserPreferences().getDriveCalc();
		naviManager.calculateDriveRoute(startPoints, endPoints,
				wayPoints, drivemodeType);
	}
	
	/**
	 * Each drawable is cast to BitmapDrawable, so each resource has to be a bitmap drawable or the
	 * cast throws ClassCastException.
	 */
	private void loadIcons(){
		Drawable startDrawable= this.getResources().getDrawable(R.drawable.start_icon);
		Drawable endDrawable= this.getResources().getDrawable(R.drawable.end_icon);
		Drawable passPointDrawable = this.getResources().getDrawable(R.drawable.pass_point_icon);
		
		Drawable northUp = this.getResources().getDrawable(R.drawable.ufo_northup);
		Drawable headUp = this.getResources().getDrawable(R.drawable.ufo_headup);
		
		startIcon= ((BitmapDrawable)startDrawable).getBitmap();
		endIcon= ((BitmapDrawable)endDrawable).getBitmap();
		passPointIcon= ((BitmapDrawable)passPointDrawable).getBitmap();
		
		northUpIcon = ((BitmapDrawable)northUp).getBitmap();
		headUpIcon = ((BitmapDrawable)headUp).getBitmap();
	}

	private void initNaviView(Bundle savedInstanceState){
		naviView = (AMapNaviView) findViewById(R.id.navi_view);
		// The view gets the saved state here and its other lifecycle calls from onResume, onPause
		// and onDestroy below.
		naviView.onCreate(savedInstanceState);
		
		AMapNaviViewOptions viewOption = naviView.getViewOptions();		
		viewOption.setSettingMenuEnabled(true);
		viewOption.setScreenAlwaysBright(true);
		viewOption.setStartPointBitmap(startIcon);
		viewOption.setEndPointBitmap(endIcon);
		viewOption.setWayPointBitmap(passPointIcon);
		viewOption.setCarBitmap(headUpIcon);
		viewOption.setTilt(0);
		
		// Night mode is applied to the same options object before setViewOptions, so it takes
		// effect together with the icons and tilt.
		applyNightMode(viewOption);
		
		naviView.setViewOptions(viewOption);	
		naviView.setAMapNaviViewListener(this);
	}

	/**
	 * Reads the primary plan as the single start and the secondary plan as the single end, then
	 * appends valid plan-array locations as via points. The lists are only appended to here, so it
	 * runs once, from onCreate.
	 */
	private void loadRoutePoints() {
		RouteManager midWayManager = RouteManager.getInstance();
		ParkingLocation startPoint = midWayManager.getPrimaryPlan();
		ParkingLocation endPoint = midWayManager.getSecondaryPlan();

		startPoints.add(startPoint.getLocation());
		endPoints.add(endPoint.getLocation());

		ParkingLocation[] midWayPoints = midWayManager.getPlanArray();
		// Invalid entries are skipped rather than passed on, so, for example, a three-entry array
		// with one invalid location gives two via points.
		for(int i = 0; i < midWayPoints.length; i++){
			if(GeoUtils.isValidNaviLatLng(midWayPoints[i].getLocation())){
				wayPoints.add(midWayPoints[i].getLocation());
			}
		}
	}

	private void initNavi() {
		// 构造导航组件
		naviManager = AMapNavi.getInstance(getApplicationContext());
		// Both this activity and the voice prompter receive navigation callbacks; onDestroy
		// removes the same two listeners.
		naviManager.addAMapNaviListener(this);
        naviManager.addAMapNaviListener(voiceBroadcaster);
	}

	private void initVoice() {
		voiceBroadcaster = NaviVoicePrompter.getInstance();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onScreenOn() {
		super.onScreenOn();
	}

	/**
	 * Speaks a fixed prompt through the voice prompter; the null check covers the case where
	 * initVoice has not assigned it.
	 */
	private void speakWelcome(){
		if(voiceBroadcaster != null){
			voiceBroadcaster.speak("\u60a0\u60a0\u5c06\u6301\u7eed\u4e3a\u60a8\u5bfc\u822a");
		}
    }

	@Override
	protected void onResume() {
		super.onResume();
		naviView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		naviView.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// isSessionValid comes from the base activity; the prompt is spoken on stop only when it
		// reports false.
		if(!isSessionValid()){
			speakWelcome();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Receiver unregistering is wrapped so that an exception there does not skip the listener
		// removal and navigator shutdown that follow.
		try {
			unregisterScreenReceiver();
			unregisterPhoneStateReceiver();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Listeners are detached first, then the view, GPS, navigation and the navigator itself
		// are shut down in that order.
		naviManager.removeAMapNaviListener(this);
		naviManager.removeAMapNaviListener(voiceBroadcaster);
	
		naviView.onDestroy();
		naviManager.stopGPS();
		naviManager.stopNavi();
		naviManager.destroy();
		
		// Uses the same naviManager that startStatusMonitor started the monitor with.
		stopStatusMonitor();
		// dismiss closes loadingDialog in case a recalculation was still showing it when the
		// activity ended.
		loadingDialog.dismiss();
	}
	
	@Override
	public void onInitNaviFailure() {
		ToastUtils.showResource(this, R.string.init_navi_failed);
	}
	
	@Override
	public void onInitNaviSuccess() {
		// Requests the same route as calculateRoute, reading the stored calculation mode again,
		// but without showing the progress dialog.
		int driveMode = UserConfigManager.getInstance().getUserPreferences()
				.getDriveCalc();
		naviManager.calculateDriveRoute(startPoints, endPoints,
				wayPoints, driveMode);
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
		// Null fixes are ignored, so lastLocation keeps the last known position instead of being
		// cleared.
		if (location != null) {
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
		
	}
	
	@Override
	public void onArriveDestination() {
		// clearAppState runs on the callback's thread, while saving the current location is handed
		// to TaskExecutor as a separate task.
		clearAppState();
        com.uu.uunavi.threading.TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                CurrentPlaceSaver currentPlaceSaver = new CurrentPlaceSaver();
                currentPlaceSaver.saveCurrentLocation();
            }
        });
	}
	
	@Override
	public void onCalculateRouteSuccess(int[] routeIds) {
	    // Closes the progress dialog from calculateRoute and the loading dialog from recalculate;
	    // hide keeps loadingDialog for reuse on the next recalculation. Navigation then starts on
	    // the new route.
	    ProgressDialogUtils.dismissDialog();
	    loadingDialog.hide();
	    naviManager.startNavi(1);
	}
	
	@Override
	public void onCalculateRouteFailure(int errorCode) {
	    // Same dialog cleanup as on success, plus a failure toast; navigation is not started.
	    ProgressDialogUtils.dismissDialog();
	    ToastUtils.showResource(this, R.string.route_calc_failed);
	    loadingDialog.hide();
	}
	
	@Override
	public void onReCalculateRouteForYaw() {
		
	}
	
	@Override
	public void onReCalculateRouteForTrafficJam() {
		
	}
	
	@Override
	public void onArrivedWayPoint(int wayPointIndex) {
	}
	
	@Override
	public void onGpsOpenStatus(boolean enabled) {
		
	}
	
	@Override
	public void onNaviInfoUpdate(NaviInfo naviInfo) {
	}
	
	@Override
	@Deprecated
	public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {// 过时
		
	}
	
	@Override
	public void onNaviSetting() {
		// The view's settings menu is enabled in initNaviView, and choosing it opens the
		// route-mode dialog instead.
		settingDialog.show();
	}

	@Override
	public void onNaviMapMode(int mapMode) {
		System.out.print("");
	}
	
	@Override
	public void onNaviCancel() {
		finish();
	}
	
	@Override
	public boolean onNaviBackClick() {
		// Navigation is ended only through the exit dialog; this handler always shows it and
		// returns true.
		exitDialog.show();
		return true;
	}
	
	@Override
	public void onNaviTurnClick() {
		
	}
	
	@Override
	public void onNextRoadClick() {
		
	}
	
	private int carIconMode= 0;//0是车头朝上图标，1是正北朝上图标
	
	@Override
	public void onScanViewButtonClick() {
		
		// The options are read, changed and written back because changes reach the view only
		// through setViewOptions. A mode of 1 goes to 0 with headUpIcon, 0 goes to 1 with
		// northUpIcon, and any other value changes nothing.
		AMapNaviViewOptions viewOption = naviView.getViewOptions();
		if(carIconMode == 1 ){
			carIconMode =0;
			viewOption.setCarBitmap(headUpIcon);
		}else if(carIconMode == 0){
			carIconMode =1;
			viewOption.setCarBitmap(northUpIcon);
		}
		naviView.setViewOptions(viewOption);	
		
	}
	
	/**
	 * 路口放大图回调
	 */
	@Override
	public void showCross(AMapNaviCross cross) {

	}
	
	@Override
	public void hideCross() {
		
	}
	
	@Override
	public void showLaneInfo(AMapLaneInfo[] laneInfos,
			byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {
		
	}
	
	@Override
	public void hideLaneInfo() {
		
	}
	
	@Override
	public void notifyParallelRoad(int parallelRoadType) {
		
	}
	
	@Override
	public void OnUpdateTrafficFacility(
			AMapNaviTrafficFacilityInfo[] facilityInfos) {
		
	}
	
	@Override
	public void updateAimlessModeStatistics(AimLessModeStat stat) {
		
	}
	
	@Override
	public void updateAimlessModeCongestionInfo(
			AimLessModeCongestionInfo congestionInfo) {
		
	}
	
	@Override
	public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo facilityInfo) {
		
	}
	
	@Override
	public void OnUpdateTrafficFacility(TrafficFacilityInfo facilityInfo) {
	}
	
	@Override
	public void onServiceAreaUpdate(AMapServiceAreaInfo[] serviceAreaInfos) {
		
	}
	
	@Override
	public void updateCameraInfo(AMapNaviCameraInfo[] cameraInfos) {
		
	}
	
	@Override
	public void onPlayRing(int ringType) {
		
	}
	
	@Override
	public void onLockMap(boolean isLock) {
		System.out.print(isLock);
	}

	@Override
	public void onNaviViewLoaded() {
		Log.d("navilog", "\u5bfc\u822a\u9875\u9762\u52a0\u8f7d\u6210\u529f");
		Log.d("navilog", "\u8bf7\u4e0d\u8981\u4f7f\u7528AMapNaviView.getMap().setOnMapLoadedListener();\u4f1aoverwrite\u5bfc\u822aSDK\u5185\u90e8\u753b\u7ebf\u903b\u8f91");
	}
	
	/**
	 * A stored map color of 0 turns night mode off, 1 turns it on, and any other value leaves the
	 * setting as getViewOptions returned it.
	 */
	private void applyNightMode(AMapNaviViewOptions viewOptions) {
		int mapColor = UserConfigManager.getInstance()
				.getUserPreferences().getMapColor();
		if(mapColor==0){
			viewOptions.setNaviNight(false);
		}else if(mapColor == 1){
			viewOptions.setNaviNight(true);
		}
	}
	
	@Override
	public void onBackPressed() {
		// super is not called, so the back key never finishes the activity directly; the exit
		// dialog decides.
		exitDialog.show();
	}

    /**
     * Confirmation dialog whose text and button labels are set in code on top of the shared
     * two-button layout.
     */
    class ExitDialog extends Dialog {
        protected Context context;

        public ExitDialog(Context context,int theme) {
            super(context, theme);
            this.context = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dual_button_msg_dialog);
            
            TextView dialogTitle = (TextView) findViewById(R.id.dual_button_msg_title);
            dialogTitle.setText("\u63d0\u793a");
            
            TextView textView = (TextView) findViewById(R.id.dual_button_msg_description1);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			// The 15 dp left margin is converted to pixels with the screen density, for example 30
			// px at density 2.0; the int cast drops fractions, so density 1.5 gives 22.5 and then
			// 22.
			layoutParams.setMargins((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15.0F, NaviActivity.this.getResources().getDisplayMetrics()), 0, 0, 0);
			textView.setLayoutParams(layoutParams);
            textView.setText(NaviActivity.this.getResources().getString(R.string.stopdriveguide));
            // Height is limited after the text is set, since it depends on that text.
            ViewUtil.limitTextHeight(context,textView);
            
            Button okBtn = (Button) findViewById(R.id.dual_button_msg_updateBtn);
            okBtn.setText("\u786e\u5b9a");
            Button cancelBtn = (Button) findViewById(R.id.dual_button_msg_cancelBtn);
            cancelBtn.setText("\u53d6\u6d88");
            okBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Confirm dismisses the dialog and then calls clearAppState; cancel below only
					// dismisses.
					ExitDialog.this.dismiss();
					clearAppState();
				}
			});
            cancelBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ExitDialog.this.dismiss();
				}
			});
        }

    }

    /**
     * Route-mode picker opened from the navigation view's settings menu; a choice stores the mode,
     * replans from the current position and marks the chosen row.
     */
    class SettingDialog extends Dialog {

        private RelativeLayout avoidCongestionLayout,shortestDistanceLayout,fastestTimeLayout,noExpressWaysLayout;
        private RadioButton avoidCongestionRadio,shortestDistanceRadio,fastestTimeRadio,noExpressWaysRadio;
        
        /**
         * Maps each of the four rows to a calculation mode: avoid_congestion_layout to 4,
         * shortest_distance_layout to 2, fastest_time_layout to 0 and no_express_ways_layout to 6.
         * The mode is stored, used to replan and then highlighted; an unknown id changes nothing,
         * but the dialog is still dismissed.
         */
        private View.OnClickListener routeOptionClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
 				UserPreferences prefs = UserConfigManager.getInstance().getUserPreferences();

				switch (v.getId()) {
				case R.id.avoid_congestion_layout:
					prefs.setDriveCalc(4);
					recalculate(4);
					highlightOption(4);
					break;
				case R.id.shortest_distance_layout:
					prefs.setDriveCalc(2);
					recalculate(2);
					highlightOption(2);
					break;
				case R.id.fastest_time_layout:
					prefs.setDriveCalc(0);
					recalculate(0);
					highlightOption(0);
					break;
				case R.id.no_express_ways_layout:
					prefs.setDriveCalc(6);
					recalculate(6);
					highlightOption(6);
					break;
				default:
					break;
				}

				dismiss();
			}

        };

        protected Context context;

        public SettingDialog(Context context,int theme) {
            super(context, theme);
            this.context = context;
            // A tap outside closes the dialog without changing the mode or replanning.
            this.setCanceledOnTouchOutside(true);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.navi_setting_menu_dialog);

            avoidCongestionLayout = (RelativeLayout) findViewById(R.id.avoid_congestion_layout);
            avoidCongestionLayout.setOnClickListener(routeOptionClickListener);

            shortestDistanceLayout = (RelativeLayout) findViewById(R.id.shortest_distance_layout);
            shortestDistanceLayout.setOnClickListener(routeOptionClickListener);

            fastestTimeLayout = (RelativeLayout) findViewById(R.id.fastest_time_layout);
            fastestTimeLayout.setOnClickListener(routeOptionClickListener);
            
            noExpressWaysLayout = (RelativeLayout) findViewById(R.id.no_express_ways_layout);
            noExpressWaysLayout.setOnClickListener(routeOptionClickListener);

            avoidCongestionRadio = (RadioButton)findViewById(R.id.avoid_congestion_radio_btn);
            
            shortestDistanceRadio = (RadioButton)findViewById(R.id.shortest_distance_radio_btn);
  
            fastestTimeRadio = (RadioButton)findViewById(R.id.fastest_time_radio_btn);
            
            noExpressWaysRadio = (RadioButton)findViewById(R.id.no_express_ways_radio_btn);
            
            // The stored mode picks the radio checked when the dialog is first built; a value
            // other than 0, 2, 4 or 6 leaves the radios as the layout sets them.
            UserPreferences prefs = UserConfigManager.getInstance().getUserPreferences();
            int drivemodeType = prefs.getDriveCalc();
            this.highlightOption(drivemodeType);
        }
		
		/**
		 * Checks exactly one radio for modes 0, 2, 4 and 6 and stores the mode again; any other
		 * value changes neither the radios nor the preferences.
		 */
		private void highlightOption(int optionIndex) {
			switch (optionIndex) {
			case 0:
				UserConfigManager.getInstance().getUserPreferences().setDriveCalc(optionIndex);
				avoidCongestionRadio.setChecked(false);
				shortestDistanceRadio.setChecked(false);
				fastestTimeRadio.setChecked(true);
				noExpressWaysRadio.setChecked(false);
				break;
			case 2:
				UserConfigManager.getInstance().getUserPreferences().setDriveCalc(optionIndex);
				avoidCongestionRadio.setChecked(false);
				shortestDistanceRadio.setChecked(true);
				fastestTimeRadio.setChecked(false);
				noExpressWaysRadio.setChecked(false);
				break;
			case 4:
				UserConfigManager.getInstance().getUserPreferences().setDriveCalc(optionIndex);
				avoidCongestionRadio.setChecked(true);
				shortestDistanceRadio.setChecked(false);
				fastestTimeRadio.setChecked(false);
				noExpressWaysRadio.setChecked(false);
				break;
			case 6:
				UserConfigManager.getInstance().getUserPreferences().setDriveCalc(optionIndex);
				avoidCongestionRadio.setChecked(false);
				shortestDistanceRadio.setChecked(false);
				fastestTimeRadio.setChecked(false);
				noExpressWaysRadio.setChecked(true);
				break;
			default:
				break;
			}
		}
		
		/**
		 * Stops the current navigation, shows the loading dialog and requests a new route from the
		 * current position to the same destination and via points. The loading dialog is hidden
		 * again by the route success or failure callback.
		 */
		private void recalculate(int mode){
			startPoints.clear();
            naviManager.stopNavi();
            loadingDialog.show();
			AMapLocation naviLocation = com.uu.uunavi.biz.listener.AMapLocationManager.getInstance().getLastLocation();
            // The navigator's last fix is tried first, then the location manager's last location;
            // both are copied into a new NaviLatLng as the sole start point.
            if(lastLocation != null){
            	NaviLatLng current = lastLocation.getCoord();
        	    startPoints.add(new NaviLatLng(current.getLatitude(), current.getLongitude()));
                naviManager.calculateDriveRoute(startPoints, endPoints,
            			wayPoints, mode);
            	
            }else if(naviLocation != null){
                startPoints.add(new NaviLatLng(naviLocation.getLatitude(), naviLocation.getLongitude()));
                naviManager.calculateDriveRoute(startPoints, endPoints,
            			wayPoints, mode);
            }else{
            	// With no known position no route is requested and the dialog is closed here;
            	// startPoints is left empty, since it was cleared above.
            	loadingDialog.dismiss();
            }
		}
    }

}
