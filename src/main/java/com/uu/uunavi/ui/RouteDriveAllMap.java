/*
 * Shows a planned drive route on the map and lets the user switch between four strategies (avoid
 * congestion 4, shortest distance 2, fastest time 0, no highways 6), each drawn as its own
 * overlay. onCreate reads the saved strategy, files the engine's current path and guide list under
 * it, draws that overlay and fills the bottom info and tab colors. A tab click records the
 * previous strategy and saves the new one, then either shows the cached path or asks the engine to
 * calculate a new route. The result returns through naviListener, which only receives calls
 * between onStart and onStop, and is stored before anything is redrawn. Overlays are cached per
 * strategy; the selected one is drawn opaque on top.
 */
package com.uu.uunavi.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviGuide;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.RouteOverlayOptions;
import com.amap.api.navi.view.RouteOverLay;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.uu.uunavi.R;
import com.uu.uunavi.app.RouteManager;
import com.uu.uunavi.app.UserConfigManager;
import com.uu.uunavi.biz.listener.LocationCallback;
import com.uu.uunavi.threading.TaskExecutor;
import com.uu.uunavi.ui.base.BaseMapActivity;
import com.uu.uunavi.util.DateUtil;
import com.uu.uunavi.util.DistanceFormatter;
import com.uu.uunavi.util.NetworkUtil;
import com.uu.uunavi.util.display.ViewUtil;
import com.uu.uunavi.util.geo.ProgressDialogUtils;
import com.uu.uunavi.util.geo.ToastUtils;
import com.uu.uunavi.util.route2.RouteHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RouteDriveAllMap extends BaseMapActivity implements LocationCallback {

	/**
	 * The bottom info and tab views are bound in configureUiSettings, which has to run before
	 * showRouteInfo or refreshRouteColors touches them.
	 */
	private TextView totalDistanceText;

	private TextView totalTimeText;

	private TextView startPosNameText;

	private TextView endPosNameText;

	/** 规划存储 */
	private HashMap<Integer, AMapNaviPath> pathsByStrategy;

	/**
	 * Per-strategy guide lists taken from RouteManager; each entry is a copy made by
	 * copyGuideList, and RouteManager's maps are cleared in onDestroy.
	 */
	private HashMap<Integer, List<AMapNaviGuide>> guideListsByStrategy;

	/** 路线纹理 */
	private Bitmap noHighspeedTexture;

	/**
	 * Also the default texture in drawSelectedRoute, applied first so a strategy outside the four
	 * known values still gets a texture.
	 */
	private Bitmap avoidCongestionTexture;

	private Bitmap shortestDistanceTexture;

	private Bitmap fastestTimeTexture;

	/**
	 * Created at the end of onCreate and shown by onNaviClick when GPS is off.
	 */
	private GpsTipDialog gpsTipDialog;

	/**
	 * Set when NaviActivity is launched so repeated taps start it once; onResume clears it.
	 */
	private boolean naviStarted;

	private boolean emulatorNaviStarted;

	/**
	 * One overlay per strategy key, built the first time that strategy is drawn and reused
	 * afterwards; only non-null overlays are put here, and all are destroyed in onDestroy.
	 */
	private SparseArray<RouteOverLay> routeOverlays = new SparseArray<RouteOverLay>();

	/**
	 * The four tabs; a click on one runs its listener, and refreshRouteColors recolors the texts
	 * and bottom lines below.
	 */
	private LinearLayout avoidCongestionLayout;

	private LinearLayout shortestDistanceLayout;

	private LinearLayout fastestTimeLayout;

	private LinearLayout noExpressWaysLayout;

	private TextView avoidCongestionText;

	private TextView shortestDistanceText;

	private TextView fastestTimeText;

	private TextView noExpressWaysText;

	private View avoidCongestionBottomLine;

	private View shortestDistanceBottomLine;

	private View fastestTimeBottomLine;

	private View noExpressWaysBottomLine;

	/** 导航引擎 */
	private AMapNavi naviEngine;

	/** 导航回调 */
	private AMapNaviListener naviListener = new AMapNaviListener() {

		// Only onCalculateRouteSuccess and onCalculateRouteFailure act on the result; the other
		// callbacks do nothing for this screen.
		@Override
		public void onInitNaviSuccess() {
			System.out.print("");
		}

		@Override
		public void onLocationChange(AMapNaviLocation location) {
			// XXX 忽略
			System.out.print("");
		}



		@Override
		public void onArriveDestination() {
			// XXX 忽略
			System.out.print("");
		}

		@Override
		public void onStartNavi(int naviType) {
			// XXX 忽略
			System.out.print("");
		}

		@Override
		public void onInitNaviFailure() {
			// XXX 忽略
			System.out.print("");
		}

		@Override
		public void onCalculateRouteSuccess(int[] ids) {
			// Closes the progress dialog a tab click opened before asking for the calculation.
			ProgressDialogUtils.dismissDialog();
			// 获取算好的路线
			AMapNaviPath naviPath = naviEngine.getNaviPath();
			if (naviPath != null) {
				// The path is filed under selectedStrategy, which the tab handler set before
				// recalculateRoute, and it must be stored first because drawing, the bottom info
				// and the tab colors all read pathsByStrategy.
				pathsByStrategy.put(selectedStrategy, naviPath);
				drawSelectedRoute();
				showRouteInfo();
				refreshRouteColors();
				// zoomToRoute reads the engine's current path, which here is the one just
				// calculated.
				zoomToRoute();
			}
			// 获取导航引导，引导包含每一段路线的信息
			List<AMapNaviGuide> guideList = naviEngine.getNaviGuideList();
			if (guideList != null) {
				// 复制转向信息
				List<AMapNaviGuide> cloneGuideList = copyGuideList(guideList);
				guideListsByStrategy.put(selectedStrategy, cloneGuideList);
			}
		}

		// On failure the selected strategy and the saved preference go back to the previous one,
		// matching the route the map and the bottom info still show.
		@Override
		public void onCalculateRouteFailure(int errorCode) {
			ProgressDialogUtils.dismissDialog();
			selectedStrategy = previousStrategy;
			UserConfigManager.getInstance().getUserPreferences()
					.setDriveCalc(selectedStrategy);
			// Marks the previous tab as selected again; the overlay and bottom info were never
			// changed for the failed strategy, so they need no redraw.
			refreshRouteColors();
			// 规划失败提示
			ToastUtils.showResource(RouteDriveAllMap.this,
					R.string.route_calc_failed);
		}

		@Override
		public void onEndEmulatorNavi() {
			// XXX 忽略
		}

		@Override
		public void onGetNavigationText(int type, String text) {
			// XXX 忽略
		}

		@Override
		public void onGetNavigationText(String text) {
			// XXX 忽略
		}

		@Override
		public void onGpsOpenStatus(boolean enabled) {
			// XXX 忽略
		}

		@Override
		public void onNaviInfoUpdate(NaviInfo naviInfo) {
			// XXX 忽略
			System.out.print("");
		}

		@Override
		public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {
			// XXX 忽略
			System.out.print("");
		}

		@Override
		public void onReCalculateRouteForTrafficJam() {
			// XXX 忽略
			System.out.print("");
		}

		@Override
		public void onReCalculateRouteForYaw() {
			// XXX 忽略
			System.out.print("");
		}

		@Override
		public void onArrivedWayPoint(int wayPointIndex) {
			// XXX 忽略
			System.out.print("");
		}

		@Override
		public void onTrafficStatusUpdate() {
			// XXX 忽略
			System.out.print("");
		}

		@Override
		public void updateCameraInfo(AMapNaviCameraInfo[] cameraInfos) {

		}

		@Override
		public void OnUpdateTrafficFacility(TrafficFacilityInfo facilityInfo) {
			// XXX 忽略
			System.out.print("");
		}

		@Override
		public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo facilityInfo) {
			// XXX 忽略
			System.out.print("");
		}

		@Override
		public void showCross(AMapNaviCross cross) {
			// XXX 忽略
			System.out.print("");
		}

		@Override
		public void hideCross() {
			// XXX 忽略
			System.out.print("");
		}

		@Override
		public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {
			// XXX 忽略
			System.out.print("");
		}

		@Override
		public void hideLaneInfo() {
			// XXX 忽略
			System.out.print("");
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
		public void onPlayRing(int ringType) {

		}

		@Override
		public void onServiceAreaUpdate(AMapServiceAreaInfo[] serviceAreaInfos) {

		}

	};

	/** 起点图标 */
	private Bitmap startIcon;

	/** 终点图标 */
	private Bitmap endIcon;

	/** 途经点图标 */
	private Bitmap passPointIcon;

	/**
	 * 交通拥堵的箭头图标
	 */
	private Bitmap trafficArrowBitmap;

	/** 当前选中的策略 */
	private int selectedStrategy;

	/** 切换前的策略 */
	private int previousStrategy;

	/**
	 * Asks the user to open the location settings; touching outside does not close it, so it goes
	 * away only through its buttons.
	 */
	private class GpsTipDialog extends Dialog {

		private Button confirmButton;

		private Button cancelButton;

		private Context context;

		protected GpsTipDialog(Context context, int theme) {
			super(context, theme);
			this.context = context;
			this.setCanceledOnTouchOutside(false);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			// The layout and buttons are built here, so they exist only once the dialog is first
			// shown.
			super.onCreate(savedInstanceState);
			this.setContentView(R.layout.common_dialog_textview);
			TextView contentTipTextView = (TextView) findViewById(R.id.contentTip);
			contentTipTextView.setText(context.getResources().getString(
					R.string.gpsOpenTip));
			ViewUtil.limitTextHeight(context, contentTipTextView);
			confirmButton = (Button) findViewById(R.id.sureBtn);
			confirmButton.setText(context.getResources().getString(
					R.string.btn_go_setting_gps));
			cancelButton = (Button) findViewById(R.id.cancelBtn);
			cancelButton.setText(context.getResources().getString(
					R.string.btn_cancel_guide));
			confirmButton.setOnClickListener(confirmClickListener);
			cancelButton.setOnClickListener(cancelClickListener);
		}

		/** gps设置确定按钮监听器 */
		private View.OnClickListener confirmClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ((GpsTipDialog.this != null)
						&& (GpsTipDialog.this.context != null)) {
					// 进入GPS设置页面
					NetworkUtil.openLocationSettings(GpsTipDialog.this.context);
					GpsTipDialog.this.dismiss();
				}
			}
		};

		/** gps设置取消按钮监听器 */
		private View.OnClickListener cancelClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GpsTipDialog.this.dismiss();
			}
		};

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Steps run in order: views bound before they are filled, maps fetched before storeRoute
		// writes into them, icons and textures loaded before drawSelectedRoute reads them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_route_drive_all_map);
		disableMapInteraction();
		configureUiSettings();
		/** 设置定位回调 */
		setLocationCallback(this);
        /** 设置低栏高度*/
		setBottomComponentHeight(ViewUtil.dipToPx(this, 100.0F));
		// The engine comes from AMapNavi.getInstance, so it already holds the path calculated
		// before this screen opened.
		naviEngine = AMapNavi.getInstance(getApplicationContext());
		/** 恢复计算过的路线 */
		selectedStrategy = UserConfigManager.getInstance().getUserPreferences()
				.getDriveCalc();
		// Both maps come from RouteManager, which onDestroy asks to clear them.
		pathsByStrategy = RouteManager.getInstance().getPathMap();
		guideListsByStrategy = RouteManager.getInstance().getGuideMap();
		/** 加载路线图标和纹理 */
		loadRouteIcons();
		/** 保存当前路线和转向信息 */
		storeRoute();
		/** 绘制当前策略的路线 */
		drawSelectedRoute();
		/** 初始化底部的路程信息 */
		showRouteInfo();
		/** 刷新不同方案的线路颜色 */
		refreshRouteColors();
		gpsTipDialog = new GpsTipDialog(this, R.style.Dialog);
	}

	/**
	 * Clearing the click, gesture, POI and long-click listeners means taps on the map do nothing
	 * here.
	 */
	private void disableMapInteraction() {
		/** 禁止地图交互 */
		aMap.setOnMapClickListener(null);
		getMap().setAMapGestureListener(null);
		aMap.setOnPOIClickListener(null);
		aMap.setOnMapLongClickListener(null);
	}

	/**
	 * 定位成功回调
	 */
	@Override
	public void onLocationUpdate(AMapLocation location) {
		//如果地图中心位置和定位信息不一样，说明地图已经发生移动
		CameraPosition position = aMap.getCameraPosition();
		// The camera target and the fix are compared as exact doubles, so any difference switches
		// the mode: 5 when the location type is 1, otherwise 4. When they are equal, or the
		// camera, target or location is null, the mode stays as it is.
		if(position != null && position.target != null) {
			LatLng  caar = position.target;
			if(location != null && caar != null) {
				if(caar.latitude != location.getLatitude() || caar.longitude != location.getLongitude()) {
					if (location.getLocationType() == 1) {
						setLocationMode(5);
					} else {
						setLocationMode(4);
					}
				}
			}
		}
	}

	@Override
	public void onLocationSelected(AMapLocation location) {
		// Modes 0 and 1 are left alone; any other mode is set by location type as in
		// onLocationUpdate, 5 for type 1 and 4 otherwise.
		int mode= getLocationMode();
		if(mode!= 1 && mode!= 0 && location != null){
			if (location.getLocationType() == 1) {
				setLocationMode(5);
			} else {
				setLocationMode(4);
			}
		}
	}

	//不需要
	@Override
	public void onPositionUpdate(LatLng latLng) {

	}

	//不需要
	@Override
	public void onPositionSelected(LatLng latLng) {

	}

	/** 初始化底部的路程信息view */
	private void showRouteInfo() {
		int mTime = 0;
		int mTotalDis = 0;

		// With no path for the selected strategy every view keeps its previous text.
		AMapNaviPath naviPath = pathsByStrategy.get(selectedStrategy);
		if (naviPath != null) {
			mTime = naviPath.getAllTime();// 单位 s
			int curMTotalTime = mTime;
			// Time is in seconds and negatives are clamped: getAllTime 1500 is passed to
			// formatDurationSeconds(1500), while -5 or 0 leave the text empty.
			if (curMTotalTime < 0) {
				curMTotalTime = 0;
			}
			if (curMTotalTime > 0) {
				totalTimeText.setText(DateUtil
						.formatDurationSeconds(curMTotalTime));
			} else {
				totalTimeText.setText("");
			}
			// Length is in meters; 0 or less shows an empty text instead of a formatted distance.
			mTotalDis = naviPath.getAllLength();// 单位 m
			if (mTotalDis > 0) {
				totalDistanceText.setText(DistanceFormatter.formatDistance(mTotalDis));
			} else {
				totalDistanceText.setText("");
			}
			RouteManager routeManager = RouteManager.getInstance();
			// The start name comes from the primary plan and the end name from the secondary plan;
			// an empty end name becomes "".
			String startName = routeManager.getPrimaryPlan().getParkingName();
			String endName = routeManager.getSecondaryPlan().getParkingName();
			startPosNameText.setText(RouteHelper.normalizeName(startName));
			endPosNameText.setText(TextUtils.isEmpty(endName) ? "" : endName);
		}
	}

	/** 加载路线图标和各策略的路线纹理 */
	private void loadRouteIcons() {

		Drawable startDrawable = getResources().getDrawable(
				R.drawable.start_icon);
		Drawable endDrawable = getResources()
				.getDrawable(R.drawable.end_icon);
		Drawable passDrawable = getResources().getDrawable(
				R.drawable.pass_point_icon);

		// Each cast assumes the resource is a BitmapDrawable; any other drawable type throws
		// ClassCastException here.
		startIcon = ((BitmapDrawable) startDrawable).getBitmap();
		endIcon = ((BitmapDrawable) endDrawable).getBitmap();
		passPointIcon = ((BitmapDrawable) passDrawable).getBitmap();

		Drawable noHighDrawable = getResources().getDrawable(
				R.drawable.avoid_congestion_normal_route_texture);
		Drawable noShortDrawable = getResources().getDrawable(
				R.drawable.shortest_distance_normal_route_texture);
		Drawable noFastDrawable = getResources().getDrawable(
				R.drawable.fastest_time_normal_routetexture);
		Drawable noAvoidDrawable = getResources().getDrawable(
				R.drawable.no_highspeed_ways_normal_route_texture);

		// Each field gets the texture whose resource name matches the field, whatever the local
		// variable is called.
		avoidCongestionTexture = ((BitmapDrawable) noHighDrawable).getBitmap();
		shortestDistanceTexture = ((BitmapDrawable) noShortDrawable)
				.getBitmap();
		fastestTimeTexture = ((BitmapDrawable) noFastDrawable).getBitmap();
		noHighspeedTexture = ((BitmapDrawable) noAvoidDrawable).getBitmap();

	}

	/**
	 * Files the path calculated before this screen opened under the saved strategy, so that
	 * strategy starts with a cached route; nothing is stored when the engine has none.
	 */
	private void storeRoute() {
		// 存储路线
		AMapNaviPath naviPath = naviEngine.getNaviPath();
		if (naviPath != null) {
			pathsByStrategy.put(selectedStrategy, naviPath);
		}
		// 存起转向信息
		List<AMapNaviGuide> guideList = naviEngine.getNaviGuideList();
		if (guideList != null) {
			// 复制转向信息
			List<AMapNaviGuide> cloneGuideList = copyGuideList(guideList);
			guideListsByStrategy.put(selectedStrategy, cloneGuideList);
		}
	}

	/** 绘制当前策略的路线并突出显示 */
	private void drawSelectedRoute() {
		// An overlay is built only the first time a strategy with a path is drawn. When there is
		// no path, routeOverLay stays null and highlightOverlay dims every existing overlay, since
		// none equals null.
		RouteOverLay routeOverLay = routeOverlays.get(selectedStrategy);
		if (routeOverLay == null) {
			AMapNaviPath naviPath = pathsByStrategy.get(selectedStrategy);
			if (naviPath != null) {
				// 初始化路线图标(起点、终点、符号)
				routeOverLay = new RouteOverLay(aMap, naviPath, this);
				// 设置起点图片
				routeOverLay.setStartPointBitmap(startIcon);
				// 设置终点图片
				routeOverLay.setEndPointBitmap(endIcon);
				// 设置途经点图片
				routeOverLay.setWayPointBitmap(passPointIcon);

				RouteOverlayOptions routeOverlayOptions= new RouteOverlayOptions();
				routeOverlayOptions.setArrowOnTrafficRoute(trafficArrowBitmap);
				// The avoid-congestion texture is set first as the default, and the chain below
				// replaces it for keys 4, 2, 0 and 6.
				routeOverlayOptions.setNormalRoute(avoidCongestionTexture);
				/** 根据不同策略设置纹理 */
				if (selectedStrategy == 4) {
					// 避让拥堵
					routeOverlayOptions.setNormalRoute(
							avoidCongestionTexture);
				} else if (selectedStrategy == 2) {
					// 距离最短
					routeOverlayOptions.setNormalRoute(
							shortestDistanceTexture);
				} else if (selectedStrategy == 0) {
					// 耗时最短
					routeOverlayOptions.setNormalRoute(
							fastestTimeTexture);
				} else if (selectedStrategy == 6) {
					// 不走高速
					routeOverlayOptions.setNormalRoute(
							noHighspeedTexture);
				}
				routeOverLay.setRouteOverlayOptions(routeOverlayOptions);
				// 不显示路况线
				routeOverLay.setTrafficLine(false);
				// Cached before addToMap so a later switch back to this strategy reuses the same
				// overlay.
				routeOverlays.put(selectedStrategy, routeOverLay);
				routeOverLay.addToMap();
			}
		}
		highlightOverlay(routeOverLay);
	}

	/**
	 * 修改路线图的透明度
	 */
	private void highlightOverlay(RouteOverLay routeOverLay) {
		// The chosen overlay gets z-index 1 and full opacity; every other overlay drops to z-index
		// 0 and 0.3 transparency, so alternatives stay visible but faded under it.
		for (int i = 0; i < routeOverlays.size(); i++) {
			RouteOverLay tempOverlay = routeOverlays.valueAt(i);
			if (tempOverlay != null) {
				if (tempOverlay == routeOverLay) {
					tempOverlay.setZindex(1);
					tempOverlay.setTransparency(1f);
				} else {
					tempOverlay.setZindex(0);
					tempOverlay.setTransparency(0.3f);
				}
			}
		}
	}

	@Override
	public void onMapLoaded() {
		// The camera is fitted once the map has finished loading, so the bounds are applied to a
		// map that is ready.
		super.onMapLoaded();
		// 地图加载后将镜头移到路线范围
		zoomToRoute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears RouteManager's path and guide maps, so routes cached here are dropped when the
		// screen is destroyed.
		RouteManager.getInstance().clearPathMap();
		RouteManager.getInstance().clearGuideMap();
		// 释放资源
		for (int i = 0; i < routeOverlays.size(); i++) {
			// No null check is needed because only non-null overlays are put into the array.
			routeOverlays.valueAt(i).destroy();
		}
	}

	private void zoomToRoute() {
		/** 初始化路线在地图中的缩放级别 */
		AMapNaviPath path = naviEngine.getNaviPath();
		if (path != null) {
			LatLngBounds bounds = path.getBoundsForPath();
			aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,ViewUtil.dipToPx(this, 100.0F)));
		}
	}

	private void updateCameraByMode(int mode) {
		// Uses the cached path of the given strategy rather than the engine's, because after a tab
		// switch the engine may still hold another strategy's route.
		AMapNaviPath path = pathsByStrategy.get(mode);
		if (path != null) {
			LatLngBounds bounds = path.getBoundsForPath();
			aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,ViewUtil.dipToPx(this, 100.0F)));
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The listener is attached in onStart and removed in onStop. Callbacks that arrive
		// between a stop and the next start are not delivered here.
		naviEngine.addAMapNaviListener(naviListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The preference upload runs on TaskExecutor instead of the UI thread, so strategies saved
		// by tab clicks are sent whenever the screen pauses.
		TaskExecutor.execute(new Runnable() {

			@Override
			public void run() {
				UserConfigManager.getInstance().uploadUserPreferences();
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Paired with onStart, so a calculation that finishes while the screen is stopped does not
		// reach naviListener.
		naviEngine.removeAMapNaviListener(naviListener);
	}

	// 复制转向信息列表
	public List<AMapNaviGuide> copyGuideList(List<AMapNaviGuide> guideList) {
		// A shallow copy: a new list holding the same guide objects. A null input throws
		// NullPointerException, so callers check for null first.
		List<AMapNaviGuide> cloneGuideList = new ArrayList<AMapNaviGuide>();
		cloneGuideList.addAll(guideList);
		return cloneGuideList;
	}

	/** 配置UI */
	private void configureUiSettings() {
		totalDistanceText = (TextView) findViewById(R.id.all_route_dis_textview);
		totalTimeText = (TextView) findViewById(R.id.all_route_time_textview);
		startPosNameText = (TextView) findViewById(R.id.start_pos_name_textview);
		endPosNameText = (TextView) findViewById(R.id.end_pos_name_textview);

		avoidCongestionLayout = (LinearLayout) findViewById(R.id.avoid_congestion_layout);
		avoidCongestionLayout.setOnClickListener(avoidCongestionClickListener);
		shortestDistanceLayout = (LinearLayout) findViewById(R.id.shortest_distance_layout);
		shortestDistanceLayout
				.setOnClickListener(shortestDistanceClickListener);
		fastestTimeLayout = (LinearLayout) findViewById(R.id.fastest_time_text_layout);
		fastestTimeLayout.setOnClickListener(fastestTimeClickListener);
		noExpressWaysLayout = (LinearLayout) findViewById(R.id.route_no_express_ways_layout);
		noExpressWaysLayout.setOnClickListener(noExpressWaysClickListener);
		noExpressWaysText = (TextView) findViewById(R.id.route_no_express_ways_text);
		avoidCongestionText = (TextView) findViewById(R.id.avoid_congestion_text);
		shortestDistanceText = (TextView) findViewById(R.id.shortest_distance_text);
		fastestTimeText = (TextView) findViewById(R.id.fastest_time_text);

		avoidCongestionBottomLine = findViewById(R.id.avoid_congestion_bottom_line);
		shortestDistanceBottomLine = findViewById(R.id.shortest_distance_bottom_line);
		fastestTimeBottomLine = findViewById(R.id.fastest_time_bottomline);
		noExpressWaysBottomLine = findViewById(R.id.route_no_express_ways_bottom_line);

		// The back button only finishes this activity; the routes stay in RouteManager until
		// onDestroy clears them.
		ImageButton backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(backClickListener);

	}

	private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			RouteDriveAllMap.this.finish();
		}
	};

	private View.OnClickListener avoidCongestionClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Tapping the tab that is already selected returns at once, so there is no
			// recalculation and no preference write.
			if (selectedStrategy == 4) {
				return;
			}

			// The choice is saved to the user preferences before the route exists. If the
			// calculation later fails, both are set back to the previous strategy.
			previousStrategy = selectedStrategy;
			selectedStrategy = 4;
			UserConfigManager.getInstance().getUserPreferences()
					.setDriveCalc(selectedStrategy);

			// Example: with 2 selected, tapping here sets previous to 2 and selected to 4. With no
			// cached path a progress dialog opens and the engine calculates; otherwise the cached
			// route is shown and the camera fitted to it.
			if (pathsByStrategy.get(selectedStrategy) == null) {
				ProgressDialogUtils.showDialog(v.getContext(), getResources()
								.getString(R.string.pleawse_wait),
						getResources().getString(
								R.string.route_calc_please_wait), true, false,
						null);
				recalculateRoute();
			} else {
				showRouteInfo();
				drawSelectedRoute();
				refreshRouteColors();
				updateCameraByMode(4);
			}
		}
	};

	/**
	 * Same steps as the avoid-congestion tab with key 2; drawSelectedRoute runs before
	 * showRouteInfo here, and both only read the same state, so their order does not change the
	 * result.
	 */
	private View.OnClickListener shortestDistanceClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (selectedStrategy == 2) {
				return;
			}
			previousStrategy = selectedStrategy;
			selectedStrategy = 2;
			UserConfigManager.getInstance().getUserPreferences()
					.setDriveCalc(selectedStrategy);

			if (pathsByStrategy.get(selectedStrategy) == null) {
				ProgressDialogUtils.showDialog(v.getContext(), getResources()
								.getString(R.string.pleawse_wait),
						getResources().getString(
								R.string.route_calc_please_wait), true, false,
						null);
				recalculateRoute();
			} else {
				drawSelectedRoute();
				showRouteInfo();
				refreshRouteColors();
				updateCameraByMode(2);
			}
		}
	};

	/**
	 * Same steps as the other tabs with key 0.
	 */
	private View.OnClickListener fastestTimeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (selectedStrategy == 0) {
				return;
			}

			previousStrategy = selectedStrategy;
			selectedStrategy = 0;
			UserConfigManager.getInstance().getUserPreferences()
					.setDriveCalc(selectedStrategy);

			if (pathsByStrategy.get(selectedStrategy) == null) {
				ProgressDialogUtils.showDialog(v.getContext(), getResources()
								.getString(R.string.pleawse_wait),
						getResources().getString(
								R.string.route_calc_please_wait), true, false,
						null);
				recalculateRoute();
			} else {
				showRouteInfo();
				drawSelectedRoute();
				refreshRouteColors();
				updateCameraByMode(0);
			}
		}
	};

	/**
	 * Same steps as the other tabs with key 6.
	 */
	private View.OnClickListener noExpressWaysClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (selectedStrategy == 6) {
				return;
			}

			previousStrategy = selectedStrategy;
			selectedStrategy = 6;
			UserConfigManager.getInstance().getUserPreferences()
					.setDriveCalc(selectedStrategy);

			if (pathsByStrategy.get(selectedStrategy) == null) {
				ProgressDialogUtils.showDialog(v.getContext(), getResources()
								.getString(R.string.pleawse_wait),
						getResources().getString(
								R.string.route_calc_please_wait), true, false,
						null);
				recalculateRoute();
			} else {
				showRouteInfo();
				drawSelectedRoute();
				refreshRouteColors();
				updateCameraByMode(6);
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing both flags when the screen returns lets the user start navigation or the
		// emulator again.
		naviStarted = false;
		emulatorNaviStarted = false;
	}

	/** 路线规划后,导航对话框 */
	public void onNaviClick(View v) {
		// GPS is checked only for real navigation; when it is off the settings dialog opens
		// instead.
		if (NetworkUtil.isGpsEnabled(this)) {
			if (!naviStarted) {
				startActivity(new Intent(this, NaviActivity.class));
				naviStarted = true;
			}
		} else {
			gpsTipDialog.show();
		}
	}

	/** 路线规划后,模拟对话框 */
	public void onEmulatorNaviClick(View v) {
		// The emulator needs no GPS check; the flag only blocks a second launch before onResume
		// clears it.
		if (!emulatorNaviStarted) {
			startActivity(new Intent(this, EmulatorNaviActivity.class));
			emulatorNaviStarted = true;
		}
	}

	/** 详细布局触发事件 */
	public void onDetailLayoutClick(View v) {
		// Opens the detail list with no extras, so that screen gets its data from elsewhere.
		startActivity(new Intent(this, RouteDriveDetailListActivity.class));
	}

	/** 按当前选中策略重新规划路线 */
	private void recalculateRoute() {
		// Start, end and way points come from the engine's last path, so every strategy is planned
		// between the same points; the result returns through naviListener.
		AMapNaviPath naviPath = naviEngine.getNaviPath();
		if (naviPath != null) {
			// 获取起终点
			NaviLatLng startNavi = naviPath.getStartPoint();
			NaviLatLng endNavi = naviPath.getEndPoint();
			List<NaviLatLng> wayNavis = naviPath.getWayPoint();
			List<NaviLatLng> startList = new ArrayList<NaviLatLng>();
			startList.add(startNavi);
			List<NaviLatLng> endList = new ArrayList<NaviLatLng>();
			endList.add(endNavi);
			naviEngine.calculateDriveRoute(startList, endList, wayNavis,selectedStrategy);
		}
	}

	/** 刷新不同方案的线路颜色 */
	private void refreshRouteColors() {
		/** 根据各策略下的路线规划结果，进行各策略下路线的颜色渲染 */
		int selectedColor = R.color.avoid_congestion_text_color;
		int disableColor = R.color.all_route_bottom_btn_unselect_color;

		boolean hasAvoidCongestion = this
				.hasRoute(4);
		boolean hasShortestDistance = this
				.hasRoute(2);
		boolean hasFastestTime = this
				.hasRoute(0);
		boolean hasNoExpressWays = this
				.hasRoute(6);

		switch (selectedStrategy) {
			case 4:
				avoidCongestionBottomLine.setBackgroundColor(getResources().getColor(selectedColor));
				avoidCongestionText.setTextColor(getResources().getColor(selectedColor));
				shortestDistanceText.setTextColor(getResources().getColor(disableColor));
				shortestDistanceBottomLine.setBackgroundColor(getResources().getColor(
						hasShortestDistance ? R.color.shortest_distance_text_color
								: disableColor));

				fastestTimeText.setTextColor(getResources().getColor(disableColor));
				fastestTimeBottomLine.setBackgroundColor(getResources().getColor(
						hasFastestTime ? R.color.fastest_time_text_color
								: disableColor));

				noExpressWaysText.setTextColor(getResources().getColor(disableColor));
				noExpressWaysBottomLine.setBackgroundColor(getResources().getColor(
						hasNoExpressWays ? R.color.no_express_ways_text_color
								: disableColor));

				break;
			case 2:
				avoidCongestionText.setTextColor(getResources().getColor(disableColor));
				avoidCongestionBottomLine.setBackgroundColor(getResources().getColor(
						hasAvoidCongestion ? selectedColor
								: disableColor));
				shortestDistanceText.setTextColor(getResources().getColor(
						R.color.shortest_distance_text_color));
				shortestDistanceBottomLine.setBackgroundColor(getResources()
						.getColor(R.color.shortest_distance_text_color));

				fastestTimeText.setTextColor(getResources().getColor(disableColor));
				fastestTimeBottomLine.setBackgroundColor(getResources().getColor(
						hasFastestTime ? R.color.fastest_time_text_color
								: disableColor));
				noExpressWaysText.setTextColor(getResources().getColor(disableColor));
				noExpressWaysBottomLine.setBackgroundColor(getResources().getColor(
						hasNoExpressWays ? R.color.no_express_ways_text_color
								: disableColor));
				break;
			case 6:
				avoidCongestionText.setTextColor(getResources().getColor(disableColor));
				avoidCongestionBottomLine.setBackgroundColor(getResources().getColor(
						hasAvoidCongestion ? selectedColor : disableColor));
				shortestDistanceText.setTextColor(getResources().getColor(disableColor));
				shortestDistanceBottomLine.setBackgroundColor(getResources().getColor(
						hasShortestDistance ? R.color.shortest_distance_text_color
								: disableColor));

				fastestTimeText.setTextColor(getResources().getColor(disableColor));
				fastestTimeBottomLine.setBackgroundColor(getResources().getColor(
						hasFastestTime ? R.color.fastest_time_text_color
								: disableColor));

				noExpressWaysText.setTextColor(getResources().getColor(
						R.color.no_express_ways_text_color));
				noExpressWaysBottomLine.setBackgroundColor(getResources().getColor(
						R.color.no_express_ways_text_color));
				break;
			case 0:
				avoidCongestionText.setTextColor(getResources().getColor(disableColor));
				avoidCongestionBottomLine.setBackgroundColor(getResources().getColor(
						hasAvoidCongestion ? selectedColor : disableColor));
				shortestDistanceText.setTextColor(getResources().getColor(disableColor));
				shortestDistanceBottomLine.setBackgroundColor(getResources().getColor(
						hasShortestDistance ? R.color.shortest_distance_text_color
								: disableColor));
				fastestTimeText.setTextColor(getResources().getColor(
						R.color.fastest_time_text_color));
				fastestTimeBottomLine.setBackgroundColor(getResources().getColor(
						R.color.fastest_time_text_color));
				noExpressWaysText.setTextColor(getResources().getColor(disableColor));
				noExpressWaysBottomLine.setBackgroundColor(getResources().getColor(
						hasNoExpressWays ? R.color.no_express_ways_text_color
								: disableColor));
				break;
		}
	}

	/**
	 * 是否有路线
	 */
	public boolean hasRoute(int strategy) {
		// True only when a path is cached for the strategy; refreshRouteColors uses it to color
		// the bottom lines of the tabs that are not selected.
		return pathsByStrategy.get(strategy) != null;
	}
}
