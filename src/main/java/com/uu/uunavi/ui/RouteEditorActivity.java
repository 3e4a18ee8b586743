/*
 * Screen for editing a route before calculating it: the user picks a start, a destination, up to
 * three pass points and a travel mode, then asks for a route. The places live in the RouteManager
 * singleton (primary plan for the start, secondary plan for the destination, the plan array for
 * pass points); this activity writes them and copies their names into text views. onCreate wires
 * the views and seeds the start, onStart registers the navigation listener, and onResume rebuilds
 * the common-place rows, applies pending RouteManager updates and reloads the history list. Drive
 * routes go through AMapNavi and its listener, which opens RouteDriveAllMap on success, while bus
 * and walk routes go through RouteCalculator.
 */
package com.uu.uunavi.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.navi.AMapNavi;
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
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.uu.uunavi.R;
import com.uu.uunavi.app.NaviSession;
import com.uu.uunavi.app.RouteManager;
import com.uu.uunavi.app.UserConfigManager;
import com.uu.uunavi.geo.GeoPoint;
import com.uu.uunavi.biz.history2.HistoryDestinationRemote;
import com.uu.uunavi.biz.history2.HistoryDestinationService;
import com.uu.uunavi.biz.history2.HistoryDestinationSync;
import com.uu.uunavi.biz.favorite.model.Favorite;
import com.uu.uunavi.biz.history2.model.RemoteDestination;
import com.uu.uunavi.biz.listener.AMapLocationManager;
import com.uu.uunavi.biz.model.ParkingLocation;
import com.uu.uunavi.biz.route.RouteCalculator;
import com.uu.uunavi.biz.route.place.PlaceInfo;
import com.uu.uunavi.biz.route.place.PlaceManager;
import com.uu.uunavi.databinding.ActivityRouteEditorBinding;
import com.uu.uunavi.common.ExtraKeys;
import com.uu.uunavi.common.PlaceSelection;
import com.uu.uunavi.threading.TaskExecutor;
import com.uu.uunavi.ui.adapter.HistoryAdapter;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.util.display.ViewUtil;
import com.uu.uunavi.util.geo.GeoUtils;
import com.uu.uunavi.util.geo.ProgressDialogUtils;
import com.uu.uunavi.util.geo.ToastUtils;
import com.uu.uunavi.util.net.NetErrorUtil;
import com.uu.uunavi.util.net.ResponseWrapper;
import com.uu.uunavi.util.route2.RouteHelper;

import java.util.ArrayList;
import java.util.List;

public class RouteEditorActivity extends BaseActivity {
	/**
	 * Data-binding object for activity_route_editor; most views are taken from it in onCreate, and
	 * the mode handlers also toggle pass-point views through it directly.
	 */
	ActivityRouteEditorBinding binding;

	private LinearLayout passPointLayout3;
	private ListView historyListView;
	private HistoryAdapter historyAdapter;
	private LinearLayout passPointLayout2;
	private LinearLayout passPointLayout1;
	/**
	 * passPointsAdd holds the defaultAdd view and passPointsRemove holds the passPointAdd view.
	 * onPassPointAdd and onPassPointRemove keep defaultAdd visible only while no pass-point row
	 * shows, and passPointAdd visible only while one or two rows show.
	 */
	private ImageView passPointsAdd;
	private ImageView passPointsRemove;
	private TextView passPointsTv1;
	private TextView passPointsTv2;
	private TextView passPointsTv3;

	private ImageView startIcon;
	private TextView startPlaceTv;
	private TextView destinationTv;
	private ImageView destinationIcon;
	private TextView commonUseExpandTv1;
	private ImageView homeIcon;
	private TextView commonUseExpandTv2;
	private ImageView companyIcon;

	private RadioButton busRadioBtn;
	private RadioButton carRadioBtn;
	private RadioButton walkRadioBtn;

	private RelativeLayout noAddInfoLayout;// 没有常用地点时的添加布局
	private RelativeLayout homeLayout;// 回家地点布局
	private RelativeLayout companyLayout;// 上班地点布局

	/**
	 * Text views for the extra common places: commonplace1 for one place, commonplace21/22 for
	 * two, commonplace31 to 33 for three. They are filled from mListItem indices 2 to 4 by the
	 * show...ItemLayout methods.
	 */
	private TextView commonplace1;
	private TextView commonplace21;
	private TextView commonplace22;
	private TextView commonplace31;
	private TextView commonplace32;
	private TextView commonplace33;

	private LinearLayout noAddLayout;// 常用地点（1）添加常用地点的布局
	private LinearLayout oneAddLayout;// 常用地点（2）添加常用地点的布局
	private LinearLayout twoAddLayout;// 有1个常用地点时显示的布局

	private LinearLayout twoLayout;// 常用地点（1）显示所在布局
	private LinearLayout twoLlayout;// 有2个常用地点时显示的布局
	private LinearLayout twoLlLayout;// 有2个常用地点时的第一个地点布局
	private LinearLayout oneLayout;// 有2个常用地点时的第二个地点布局

	private LinearLayout twoLlayout1;// 有3个常用地点时显示的布局

	private LinearLayout twoLlLayout1;// 有3个常用地点时的第一个地点布局
	private LinearLayout threeLayout2;// 有3个常用地点时的第二个地点布局
	private LinearLayout twoLayout1;// 有3个常用地点时的第三个地点布局

	/**
	 * Assigned in onStart, so it is null until the first onStart; checkIntent's drive calculation
	 * runs inside onStart after the assignment.
	 */
	private AMapNavi mAMap;
	/** 使用高德导航的起点参数 **/
	private List<NaviLatLng> startPoints = new ArrayList<NaviLatLng>();
	/** 使用高德导航的途径点参数 **/
	private List<NaviLatLng> passPoints = new ArrayList<NaviLatLng>();
	/** 使用高德导航的终点参数 **/
	private List<NaviLatLng> endPoints = new ArrayList<NaviLatLng>();

	private HistoryDestinationSync sync;
	private HistoryDestinationRemote remote;

	/**
	 * Rebuilt by refreshRouteItems: index 0 is always home and index 1 always company
	 * (placeholders when unset), followed by zero to three common places, so its size is always 2
	 * to 5.
	 */
	private ArrayList<PlaceInfo> mListItem = new ArrayList<PlaceInfo>();

	/**
	 * One of "drive_calc", "bus_calc" or "walk_calc", set by the radio handlers and passed to
	 * RouteHelper.isRouteRequestValid; it starts as drive to match the car radio checked in
	 * onCreate.
	 */
	private String m_Mode = "drive_calc";

	/**
	 * Runs the bus and walk searches; drive routes use mAMap instead.
	 */
	private RouteCalculator routeCalc;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding= DataBindingUtil.setContentView(this, R.layout.activity_route_editor);

		passPointLayout3 = binding.passPointThreeLayout;

		// 设置历史记录显示的控件
		historyListView = binding.historyListView;
		// The adapter starts empty and is attached to the list only by refreshHistoryList in
		// onResume.
		historyAdapter = new HistoryAdapter(this, new ArrayList<Favorite>());
		historyListView.setOnItemClickListener(historyItemClickListener);

		// The footer is added before any adapter is attached, which older Android versions require
		// for addFooterView.
		setupHistoryFooter();

		passPointLayout2 = binding.passPointTwoLayout;
		passPointLayout1 = binding.passPointOneLayout;

		passPointsAdd = binding.defaultAdd;
		passPointsRemove = binding.passPointAdd;
		passPointsTv1 = binding.passPointOneText;
		passPointsTv2 = binding.passPointTwoText;
		passPointsTv3 = binding.passPointThreeText;

		startPlaceTv = binding.startText;
		startIcon=binding.routeEditStartImg;
		destinationTv = binding.endText;
		destinationIcon =binding.routeEditEndImg;

		// 常用地点相关布局
		commonUseExpandTv1 = binding.homeText;
		commonUseExpandTv2 = binding.companyText;
		// 回家地点布局
		homeLayout = binding.homeLayout;
		// A long press on home or company goes to otherPlaceLongClickListener, which opens the
		// edit dialog only when that place is already set.
		homeLayout.setOnLongClickListener(otherPlaceLongClickListener);// 设置长按事件

		companyLayout = binding.companyLayout;
		companyLayout.setOnLongClickListener(otherPlaceLongClickListener);

		homeIcon = binding.homeIcon;
		companyIcon = binding.companyIcon;

		busRadioBtn = binding.routeCalcBusRadio;
		carRadioBtn = binding.routeCalcCarRadio;
		// Checked by default so the UI agrees with the initial drive value of m_Mode.
		carRadioBtn.setChecked(true);

		walkRadioBtn = binding.routeCalcWalkRadio;

		commonplace1 = (TextView) findViewById(R.id.common_use_place_one);
		commonplace21 = (TextView) findViewById(R.id.common_use_place_two_1);
		commonplace22 = (TextView) findViewById(R.id.common_use_place_two_2);

		commonplace31 = (TextView) findViewById(R.id.common_use_place_three_1);
		commonplace32 = (TextView) findViewById(R.id.common_use_place_three_2);
		commonplace33 = (TextView) findViewById(R.id.common_use_place_three_3);

		// 没有常用地点的布局
		noAddInfoLayout = (RelativeLayout) findViewById(R.id.no_other_place_add);
		noAddInfoLayout.setOnClickListener(commonPlaceAddListener);// 设置点击事件

		// 添加常用地点的布局
		noAddLayout = (LinearLayout) findViewById(R.id.one_ther_place_add);
		noAddLayout.setOnClickListener(commonPlaceAddListener);// 设置点击事件

		oneAddLayout = (LinearLayout) findViewById(R.id.two_other_place_add);
		oneAddLayout.setOnClickListener(commonPlaceAddListener);

		// 常用地点（1）的布局
		twoAddLayout = (LinearLayout) findViewById(R.id.other_place_one_bg_layout);

		// 常用地点（1）显示所在布局
		twoLayout = (LinearLayout) findViewById(R.id.one_other_place_layout);
		// Short clicks on common-place rows go through otherPlaceClickListener, which maps each
		// row to an mListItem index and makes that place the destination.
		twoLayout.setOnClickListener(otherPlaceClickListener);// 点击事件
		twoLayout.setOnLongClickListener(otherPlaceLongClickListener);// 长按事件

		// 常用地点（2）的布局
		twoLlayout = (LinearLayout) findViewById(R.id.other_place_two_bg_layout);

		// 常用地点（2）显示所在布局
		twoLlLayout = (LinearLayout) findViewById(R.id.two_other_place_01_layout);
		oneLayout = (LinearLayout) findViewById(R.id.two_other_place_02_layout);

		twoLlLayout.setOnClickListener(otherPlaceClickListener);// 点击事件
		twoLlLayout.setOnLongClickListener(otherPlaceLongClickListener);// 长按事件
		oneLayout.setOnClickListener(otherPlaceClickListener);// 点击事件
		oneLayout.setOnLongClickListener(otherPlaceLongClickListener);// 长按事件

		// 常用地点（3）的布局
		twoLlayout1 = (LinearLayout) findViewById(R.id.other_place_three_bg_layout);

		// 常用地点（3）显示所在布局
		twoLlLayout1 = (LinearLayout) findViewById(R.id.three_other_place_01_layout);
		threeLayout2 = (LinearLayout) findViewById(R.id.three_other_place_02_layout);
		twoLayout1 = (LinearLayout) findViewById(R.id.three_other_place_03_layout);

		twoLlLayout1.setOnClickListener(otherPlaceClickListener);// 点击事件
		twoLlLayout1.setOnLongClickListener(otherPlaceLongClickListener);// 长按事件

		threeLayout2.setOnClickListener(otherPlaceClickListener);// 点击事件
		threeLayout2.setOnLongClickListener(otherPlaceLongClickListener);// 长按事件

		twoLayout1.setOnClickListener(otherPlaceClickListener);// 点击事件
		twoLayout1.setOnLongClickListener(otherPlaceLongClickListener);// 长按事件

		Intent intent = getIntent();
		// With setStart true, the start comes from the poiItem extra; otherwise it comes from the
		// last known location. Either way the primary plan in RouteManager is written and the
		// start icon refreshed.
		boolean setStart = intent.getBooleanExtra("setStart", false);
		if (setStart) {
			PoiItem poiItem = (PoiItem) intent
					.getParcelableExtra("poiItem");
			setStartPoi(poiItem);
		} else {
			setLocationAsPlace(AMapLocationManager.getInstance().getLastLocation());
		}

		// These are first used by loadHistory in onResume, which runs after onCreate.
		sync= HistoryDestinationSync.getInstance();
		remote =new HistoryDestinationRemote();

		routeCalc = new RouteCalculator(this);

	}

	/**
	 * 检测激发起始界面的参数
	 */
	private void checkIntent() {
		// Runs once, from the first onStart. It acts only when the source extra equals
		// SOURCE_ROUTE, writing the POI into the existing secondary plan with charge type 1. If
		// the "type" extra is "navi", a drive route is calculated at once; m_Mode is still the
		// drive value then because no radio click can happen before onStart.
		Intent intent = getIntent();
		int iSource = intent.getIntExtra(ExtraKeys.KEY_SOURCE, -1);
		if (ExtraKeys.SOURCE_ROUTE == iSource) {
			PoiItem poiitem = intent.getParcelableExtra("poiItem");
			if (poiitem != null) {
				// 设置终点信息
				ParkingLocation des = RouteManager.getInstance()
						.getSecondaryPlan();
				String title = poiitem.getTitle();
				des.setParkingName(title);
				des.setAddress(poiitem.getSnippet());
				destinationTv.setText(title);
				LatLonPoint point = poiitem.getLatLonPoint();
				if (point != null) {
					NaviLatLng endPoint = new NaviLatLng(point.getLatitude(), point.getLongitude());
					des.setLocation(endPoint);
					des.setChargeType(1);
					String action = intent.getStringExtra("type");
					if ("navi".equals(action)) {
						// 进行算路操作
						calcDriveRoute();
					}
				} else {
					ToastUtils.showMessage(this, "数据错误");
				}
			} else {
				ToastUtils.showMessage(this, "数据错误");

			}
		}
	}

	public void onRouteCalc(View view) {
		// Each branch clears only the stored results of its own mode in RouteManager before
		// starting a new request; the mode is whatever the last radio click set.
		if (m_Mode == "drive_calc") {
			RouteManager.getInstance().clearPathMap();
			calcDriveRoute();
		} else if (m_Mode == "bus_calc") {
			RouteManager.getInstance().clearBusResults();
			calcBusRoute();
		} else if (m_Mode == "walk_calc") {
			RouteManager.getInstance().clearWalkResult();
			calcWalkRoute();
		}
	}

	/**
	 * 公交方案
	 */
	private void calcBusRoute() {
		// Reads start and destination from RouteManager; nothing happens unless RouteHelper
		// accepts the pair for the bus mode. Pass points are not sent for bus routes.
		RouteManager rm = RouteManager.getInstance();
		ParkingLocation from = rm.getPrimaryPlan();
		ParkingLocation to = rm.getSecondaryPlan();
		if (RouteHelper.isRouteRequestValid(this, from.getLocation(), to.getLocation(), m_Mode)) {
			ProgressDialogUtils.showDialog(this, getResources().getString(R.string.pleawse_wait), getResources()
					.getString(R.string.route_calc_please_wait), true, true,
					new  DialogInterface.OnCancelListener() {
						public void onCancel(
								DialogInterface dialog) {
						}
					});

			// Each list ends up with exactly one point, the current start or destination.
			startPoints.clear();
			startPoints.add(from.getLocation());
			endPoints.clear();
			endPoints.add(to.getLocation());

			NaviLatLng start = from.getLocation();
			NaviLatLng end = to.getLocation();
			AMapLocationManager lm = AMapLocationManager.getInstance();
			String city = lm.getCity();
			// Bus route search needs a city. Without one, the progress dialog is closed and a
			// message is shown instead.
			if (!TextUtils.isEmpty(city)) {
				// The bus preference from the user settings and the current city go with the two
				// points to RouteCalculator.
				int busMode = UserConfigManager.getInstance()
						.getUserPreferences().getBusCalc();
				routeCalc.searchBusRoute(new LatLonPoint(start.getLatitude(), start.getLongitude()), new LatLonPoint(end.getLatitude(), end.getLongitude()), busMode, city);
			} else {
				ProgressDialogUtils.dismissDialog();
				ToastUtils.showMessage(this, "无法获取当前城市信息，算路失败");
			}
		}
	}

	/**
	 * 步行导航方案
	 */
	private void calcWalkRoute() {
		// Same flow as the bus search minus the city and preference: a validity check, a progress
		// dialog, then start and destination go to RouteCalculator as LatLonPoints.
		RouteManager rm = RouteManager.getInstance();
		ParkingLocation from = rm.getPrimaryPlan();
		ParkingLocation to = rm.getSecondaryPlan();
		if (RouteHelper.isRouteRequestValid(this, from.getLocation(), to.getLocation(), m_Mode)) {
			ProgressDialogUtils.showDialog(this, getResources().getString(R.string.pleawse_wait), getResources()
					.getString(R.string.route_calc_please_wait), true, true,
					new  DialogInterface.OnCancelListener() {
						public void onCancel(
								DialogInterface dialog) {
						}
					});
			startPoints.clear();
			startPoints.add(from.getLocation());
			endPoints.clear();
			endPoints.add(to.getLocation());

			NaviLatLng start = from.getLocation();
			NaviLatLng end = to.getLocation();

			routeCalc.searchWalkRoute(new LatLonPoint(start.getLatitude(), start.getLongitude()), new LatLonPoint(end.getLatitude(), end.getLongitude()));

		}
	}

	/**
	 * 驾车导航方案
	 */
	private void calcDriveRoute() {
		// The only mode that uses pass points. Its result arrives in naviListener, which onStart
		// registers.
		RouteManager rm = RouteManager.getInstance();
		ParkingLocation from = rm.getPrimaryPlan();
		ParkingLocation to = rm.getSecondaryPlan();
		if (RouteHelper.isRouteRequestValid(this, from.getLocation(), to.getLocation(), m_Mode)) {
			ProgressDialogUtils.showDialog(this, getResources().getString(R.string.pleawse_wait), getResources()
					.getString(R.string.route_calc_please_wait), true, true,
					new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
						}
					});
			startPoints.clear();
			startPoints.add(from.getLocation());
			endPoints.clear();
			endPoints.add(to.getLocation());
			passPoints.clear();
			// Copies each pass-point slot whose location passes GeoUtils.isValidNaviLatLng, in
			// slot order; for slots [A, empty, C] the request gets [A, C].
			ParkingLocation[] passPlans = rm.getPlanArray();
			for (int i = 0; i < passPlans.length; i++) {
				NaviLatLng passPoi = passPlans[i].getLocation();
				if (GeoUtils.isValidNaviLatLng(passPoi)) {
					NaviLatLng viaPoint = new NaviLatLng(passPoi.getLatitude(), passPoi.getLongitude());
					passPoints.add(viaPoint);
				}
			}

			// The drive preference from the user settings becomes the calculation strategy for
			// AMapNavi.
			int driveMode = UserConfigManager.getInstance()
					.getUserPreferences().getDriveCalc();
			mAMap.calculateDriveRoute(startPoints, endPoints, passPoints, driveMode);
		}
	}

	/**
	 * A null POI leaves the primary plan untouched, but the icon is still refreshed. The stored
	 * name is read back from the text view, so it equals the POI title.
	 */
	private void setStartPoi(PoiItem pPoiItem) {
		if (pPoiItem != null) {
			startPlaceTv.setText(pPoiItem.getTitle());
			RouteManager rm = RouteManager.getInstance();
			ParkingLocation from = rm.getPrimaryPlan();
			from.setParkingName(startPlaceTv.getText().toString());
			from.setLocation(GeoUtils.toNaviLatLng(pPoiItem.getLatLonPoint()));
		}

		updateStartIcon();
	}

	/**
	 * The label always starts with the fixed current-location text, which updateStartIcon looks
	 * for to choose icon level 1. With an address, the address is appended in parentheses. A null
	 * location changes only the icon.
	 */
	private void setLocationAsPlace(AMapLocation location) {
		if (location != null) {
			if (TextUtils.isEmpty(location.getAddress())) {
				startPlaceTv.setText("当前位置");
			} else {
				startPlaceTv.setText("当前位置" + "(" + location.getAddress() + ")");
			}
			RouteManager rm = RouteManager.getInstance();
			ParkingLocation from = rm.getPrimaryPlan();
			from.setParkingName(startPlaceTv.getText().toString());
			from.setLocation(new NaviLatLng(location.getLatitude(), location.getLongitude()));
		}
		updateStartIcon();
	}

	/**
	 * The four sync methods each check a different RouteManager flag, copy the place names shown
	 * on screen and clear that flag. Each update therefore shows once, on the next onResume. This
	 * one updates only the start.
	 */
	private void syncStartFromStore() {
		RouteManager rm = RouteManager.getInstance();
		if (rm.isRerouteNeeded()) {
			ParkingLocation startPlan = rm.getPrimaryPlan();
			startPlaceTv.setText(startPlan.getParkingName());
			updateStartIcon();
			rm.setRerouteNeeded(false);
		}
	}

	/**
	 * 更新起始地和目的地信息
	 */
	private void syncBothPlaces() {
		// Updates both start and destination when the voice flag is set, then clears it.
		RouteManager rm = RouteManager.getInstance();
		if (rm.isVoiceEnabled()) {
			// 更新起始位置
			ParkingLocation startPlan = rm.getPrimaryPlan();
			// 更新目的地位置
			ParkingLocation endPlan = rm.getSecondaryPlan();

			startPlaceTv.setText(startPlan.getParkingName());
			destinationTv.setText(endPlan.getParkingName());
			updateStartIcon();
			rm.setVoiceEnabled(false);
		}
	}

	/**
	 * Updates both start and destination when the map-loaded flag is set, then clears it.
	 */
	private void syncEndFromStore() {
		RouteManager rm = RouteManager.getInstance();
		if (rm.isMapLoaded()) {
			// 更新起始位置
			ParkingLocation startPlan = rm.getPrimaryPlan();
			// 更新目的地位置
			ParkingLocation endPlan = rm.getSecondaryPlan();
			startPlaceTv.setText(startPlan.getParkingName());
			destinationTv.setText(endPlan.getParkingName());
			updateStartIcon();
			rm.setMapLoaded(false);
		}
	}

	/**
	 * Sets the destination text and resets the start to the last known location when the traffic
	 * flag is set, then clears it.
	 */
	private void syncHomeRoute() {
		RouteManager rm = RouteManager.getInstance();
		if (rm.isTrafficEnabled()) {
			// 更新目的地位置
			ParkingLocation endPlan = rm.getSecondaryPlan();
			destinationTv.setText(endPlan.getParkingName());
			setLocationAsPlace(AMapLocationManager.getInstance().getLastLocation());
			rm.setTrafficEnabled(false);
		}
	}

	/**
	 * Keeps checkIntent to the first onStart; later starts, such as returning from a picker, would
	 * otherwise apply the intent again and could start another drive calculation.
	 */
	private boolean initChecked;

	@Override
	protected void onStart() {
		super.onStart();
		// The listener is added on every start and removed in onStop. Results delivered while the
		// activity is stopped are not received.
		mAMap = AMapNavi.getInstance(getApplicationContext());
		mAMap.addAMapNaviListener(naviListener);
		if (!initChecked) {
			checkIntent();
			initChecked = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// refreshRouteItems must come before showCommonPlaceLayout and updateHomeCompanyText, which read
		// mListItem.
		refreshRouteItems();
		showCommonPlaceLayout();
		updateHomeCompanyText();
		syncStartFromStore();
		syncBothPlaces();
		syncEndFromStore();
		syncHomeRoute();
		refreshHistoryList();
		loadHistory();

		// Clears the navigation-active flag whenever the editor comes back to the front.
		if(NaviSession.getInstance().isNaviActive()){
			NaviSession.getInstance().setNaviActive(false);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		mAMap.removeAMapNaviListener(naviListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The places are held by the RouteManager singleton rather than by this activity, so they
		// are reset here when the editor is destroyed.
		RouteManager.getInstance().resetPlans();
		RouteManager.getInstance().resetPrimarySecondary();
	}

	/**
	 * Builds the 56dp centred "clear history" row at the bottom of the history list; a tap opens
	 * ClearHistoryDialog.
	 */
	private void setupHistoryFooter() {
		TextView clearHistoryView = new TextView(this);
		clearHistoryView.setOnClickListener(clearHistoryClickListener);
		clearHistoryView.setText("清除历史记录");
		clearHistoryView.setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.list_bg_selector));
		clearHistoryView.setTextColor(getResources().getColor(
				R.color.grey_text_color));
		clearHistoryView.setTextSize(14);
		clearHistoryView.setHeight(ViewUtil.dipToPx(this, 56));
		clearHistoryView.setGravity(Gravity.CENTER);
		historyListView.addFooterView(clearHistoryView);
	}

	/**
	 * Pass points apply only to drive routes, so the whole pass-point section and both buttons are
	 * hidden. The stored pass-point plans are kept.
	 */
	public void onBusRadioClick(View v) {
		busRadioBtn.setChecked(true);
		carRadioBtn.setChecked(false);
		walkRadioBtn.setChecked(false);

		binding.passPointParentLayout.setVisibility(View.GONE);
		binding.passPointAdd.setVisibility(View.GONE);
		binding.defaultAdd.setVisibility(View.GONE);

		m_Mode = "bus_calc";
	}

	/**
	 * Restores the buttons to match the visible rows. If row one shows, passPointAdd appears
	 * unless row three is also visible, so three rows means no add button. With no rows,
	 * defaultAdd appears.
	 */
	public void onCarRadioClick(View v) {

		carRadioBtn.setChecked(true);
		busRadioBtn.setChecked(false);
		walkRadioBtn.setChecked(false);

		binding.passPointParentLayout.setVisibility(View.VISIBLE);
		if (binding.passPointOneLayout.getVisibility() == View.VISIBLE) {
			if (binding.passPointThreeLayout.getVisibility() == View.VISIBLE) {
				binding.passPointAdd
						.setVisibility(View.GONE);
			} else {
				binding.passPointAdd
						.setVisibility(View.VISIBLE);
			}
		} else {
			binding.defaultAdd.setVisibility(View.VISIBLE);
		}
		m_Mode = "drive_calc";
	}

	/**
	 * Like the bus handler: pass points are hidden because the walk search does not use them.
	 */
	public void onWalkRadioClick(View v) {

		walkRadioBtn.setChecked(true);
		carRadioBtn.setChecked(false);
		busRadioBtn.setChecked(false);
		binding.passPointParentLayout.setVisibility(View.GONE);
		binding.passPointAdd.setVisibility(View.GONE);
		binding.defaultAdd.setVisibility(View.GONE);
		m_Mode = "walk_calc";
	}

	public void onStartClick(View v) {

		// The same number goes into PlaceSelection.value and the request code. onActivityResult
		// maps it back: 0 start, 1 destination, 2 to 4 pass-point slots 0 to 2.
		Intent intent = new Intent(this, RouteSelectPoiActivity.class);
		PlaceSelection.value = 0;
		startActivityForResult(intent, 0);

	}

	public void onEndClick(View v) {
		Intent intent = new Intent(this, RouteSelectPoiActivity.class);
		PlaceSelection.value = 1;
		startActivityForResult(intent, 1);

	}

	public void onPassPointOneClick(View v) {
		Intent intent = new Intent(this, RouteSelectPoiActivity.class);
		PlaceSelection.value = 2;
		startActivityForResult(intent, 2);

	}

	public void onPassPointTwoClick(View v) {
		Intent intent = new Intent(this, RouteSelectPoiActivity.class);
		PlaceSelection.value = 3;
		startActivityForResult(intent, 3);

	}

	public void onPassPointThreeClick(View v) {
		Intent intent = new Intent(this, RouteSelectPoiActivity.class);
		PlaceSelection.value = 4;
		startActivityForResult(intent, 4);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result intent is not read; the picker is expected to have updated RouteManager, and
		// only the names are copied here. Codes 5 and 6 (home and company) have no case here,
		// because onResume rebuilds the common-place rows right after this callback.
		if (resultCode == Activity.RESULT_OK) {
			RouteManager rp = RouteManager.getInstance();
			switch (requestCode) {
			case 0:
				ParkingLocation from = rp.getPrimaryPlan();
				startPlaceTv.setText(from.getParkingName());
				updateStartIcon();
				break;
			case 1:
				ParkingLocation end = rp.getSecondaryPlan();
				destinationTv.setText(end.getParkingName());
				updateStartIcon();
				break;
			case 2:
				ParkingLocation pass0 = rp.getPlanArray()[0];
				passPointsTv1.setText(pass0.getParkingName());
				break;
			case 3:
				ParkingLocation pass1 = rp.getPlanArray()[1];
				passPointsTv2.setText(pass1.getParkingName());
				break;
			case 4:
				ParkingLocation pass2 = rp.getPlanArray()[2];
				passPointsTv3.setText(pass2.getParkingName());
				break;

			}

		}
	}

	/**
	 * other place Edit add
	 */
	private View.OnClickListener commonPlaceAddListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Value 7 is used for adding a new common place; home and company use 5 and 6.
			Intent intent = new Intent(RouteEditorActivity.this, RouteCommonUsePlaceActivity.class);
			PlaceSelection.value = 7;
			startActivity(intent);
		}
	};

	/**
	 * other place Edit
	 *
	 */
	private View.OnClickListener otherPlaceClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Indices 0 and 1 of mListItem are home and company, so the rows map from 2 up: the
			// single-place row gives 2, the two-place rows give 2 and 3, and the three-place rows
			// give 2, 3 and 4.
			switch (v.getId()) {
			case R.id.one_other_place_layout:

				setPlaceFromCommon(2);
				break;
			case R.id.two_other_place_01_layout:
				setPlaceFromCommon(2);
				break;
			case R.id.two_other_place_02_layout:
				setPlaceFromCommon(3);
				break;
			case R.id.three_other_place_01_layout:
				setPlaceFromCommon(2);
				break;
			case R.id.three_other_place_02_layout:
				setPlaceFromCommon(3);
				break;
			case R.id.three_other_place_03_layout:
				setPlaceFromCommon(4);
				break;
			}
		}
	};
	/**
	 * other place Edit long click
	 */
	private View.OnLongClickListener otherPlaceLongClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			// Long pressing a common-place row always opens the operation dialog. Home and company
			// open it only when isPlaceSet is true; otherwise they go straight to
			// RouteCommonUsePlaceActivity with value 5 or 6.
			switch (v.getId()) {
			case R.id.one_other_place_layout:
			case R.id.two_other_place_01_layout:
			case R.id.two_other_place_02_layout:
			case R.id.three_other_place_01_layout:
			case R.id.three_other_place_02_layout:
			case R.id.three_other_place_03_layout:
				SelectOperationDialog selectDialog = new SelectOperationDialog(
						RouteEditorActivity.this, R.style.Dialog);
				selectDialog.show();
				break;
			case R.id.home_layout:
				boolean isHomeSet = isPlaceSet(0);
				if (isHomeSet) {
					SelectOperationDialog sodlg = new SelectOperationDialog(
							RouteEditorActivity.this, R.style.Dialog);
					sodlg.show();
				} else {
					PlaceSelection.value = 5;
					Intent intent = new Intent(RouteEditorActivity.this,
							RouteCommonUsePlaceActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.company_layout:
				boolean isSet = isPlaceSet(1);
				if (isSet) {
					SelectOperationDialog sdlg = new SelectOperationDialog(
							RouteEditorActivity.this, R.style.Dialog);
					sdlg.show();
				} else {
					PlaceSelection.value = 6;
					Intent intent = new Intent(RouteEditorActivity.this,
							RouteCommonUsePlaceActivity.class);
					startActivity(intent);
				}

				break;
			}
			return false;
		}
	};

	/**
	 * Confirmation dialog for clearing the destination history.
	 */
	class ClearHistoryDialog extends Dialog {

		protected Context context;

		public ClearHistoryDialog(Context context, int theme) {
			super(context, theme);
			this.context = context;
			this.setCanceledOnTouchOutside(true);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dual_button_msg_dialog);
			TextView title = (TextView) this
					.findViewById(R.id.dual_button_msg_title);
			title.setText("提示");

			TextView description = (TextView) this
					.findViewById(R.id.dual_button_msg_description1);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			// The 15dp left margin is converted to pixels for the current screen; at density 2.0
			// it becomes 30 px.
			params.setMargins((int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 15, RouteEditorActivity.this.getResources()
							.getDisplayMetrics()), 0, 0, 0);
			description.setLayoutParams(params);
			description.setText("确定清除历史记录？");
			ViewUtil.limitTextHeight(context, description);

			Button updateBtn = (Button) this
					.findViewById(R.id.dual_button_msg_updateBtn);
			updateBtn.setText("确定");
			Button cancleBtn = (Button) this
					.findViewById(R.id.dual_button_msg_cancelBtn);
			cancleBtn.setText("取消");

			updateBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Local history is cleared first. The list is hidden and the remote delete
					// sent only if that succeeds, and only a remote failure is reported, as a
					// toast. The dialog closes in both cases.
					if (HistoryDestinationService.getInstance().clearAll()) {
						ToastUtils.show(context, "清除历史记录成功");
						historyListView.setVisibility(View.GONE);
						remote.deleteHistory("", new ResponseWrapper.ResponseCallback<Object>() {
							@Override
							public void onResponse(ResponseWrapper<Object> response) {

							}
						},new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								ToastUtils.show(RouteEditorActivity.this, NetErrorUtil.getErrorMessage(error, null));
							}
						});
					} else {
						ToastUtils.show(context, "清除历史记录失败");
					}
					dismiss();
				}

			});

			cancleBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}

			});
		}

	}

	/**
	 * Dialog with a single "edit common place" entry.
	 */
	public class SelectOperationDialog extends Dialog {

		private Context context;
		private ListView listView;

		public SelectOperationDialog(Context context, int theme) {
			super(context, theme);
			this.context = context;
			this.setCanceledOnTouchOutside(true);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_common_use_place_edit);
			TextView title = (TextView) this.findViewById(R.id.dialogTitle);
			title.setText("选择操作");
			listView = (ListView) this.findViewById(R.id.listView);
			List<String> items = new ArrayList<String>();
			items.add("编辑常用地点");

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
					R.layout.common_use_place_list_item, R.id.itemtext, items);
			// setMinimumHeight takes pixels, so the minimum is 110 px whatever the screen density.
			listView.setMinimumHeight(110);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(itemClickListener);
			ViewUtil.fitListHeight(context, listView, (int) context
					.getResources().getDimension(
							R.dimen.dialog_top_title_height));
		}

		private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Any item opens RouteCommonUsePlaceActivity without setting PlaceSelection.value,
				// so the value from the last picker launch stays in place.
				Intent intent = new Intent(RouteEditorActivity.this,
						RouteCommonUsePlaceActivity.class);
				RouteEditorActivity.this.startActivity(intent);
				dismiss();
			}

		};
	}

	/**
	 * Takes an index into mListItem. A place counts as set only when both longitude and latitude
	 * are non-zero; an index past the end returns false.
	 */
	public boolean isPlaceSet(int startPoint) {
		if (mListItem.size() > startPoint) {
			PlaceInfo place = mListItem.get(startPoint);
			return place.getLon() != 0 && place.getLat() != 0;
		}
		return false;
	}

	/**
	 * A null result from PlaceManager becomes an empty list, so refreshRouteItems can always
	 * iterate it.
	 */
	private ArrayList<PlaceInfo> loadRouteItems() {
		ArrayList<PlaceInfo> items = PlaceManager.getInstance().getAllPlaces();
		if (items == null) {
			items = new ArrayList<PlaceInfo>();
		}
		return items;
	}
	private void refreshRouteItems() {
		ArrayList<PlaceInfo> items = loadRouteItems();

		PlaceInfo tplace1 = null;
		PlaceInfo tplace2 = null;
		PlaceInfo tplace3 = null;
		PlaceInfo tplaceHome = null;
		PlaceInfo tplaceCompany = null;
		// 遍历查询回家和上班地点等的信息剔除items中的项
		for (int i = items.size() - 1; i >= 0; i--) {
			PlaceInfo pi = items.get(i);
			if (pi != null) {
				if (pi.getType() == PlaceManager.TYPE_HOME) {
					tplaceHome = items.remove(i);
				} else if (pi.getType() == PlaceManager.TYPE_COMPANY) {
					tplaceCompany = items.remove(i);
				} else if (pi.getType() == PlaceManager.TYPE_COMMON) {
					if (tplace1 == null) {
						tplace1 = items.remove(i);
					} else if (tplace2 == null) {
						tplace2 = items.remove(i);
					} else if (tplace3 == null) {
						tplace3 = items.remove(i);
					}
				}
			}
		}

		// Home always goes in first and company second; a missing one becomes a placeholder with a
		// prompt name, the right type and no coordinates set here. Because the tplace slots fill
		// in order, the three branches below cover every non-empty case.
		mListItem.clear();
		if (tplaceHome == null) {
			tplaceHome = new PlaceInfo();
			tplaceHome.setName("点击设置回家");
			tplaceHome.setType(PlaceManager.TYPE_HOME);
		}

		mListItem.add(tplaceHome);

		if (tplaceCompany == null) {
			tplaceCompany = new PlaceInfo();
			tplaceCompany.setName("点击设置上班");
			tplaceCompany.setType(PlaceManager.TYPE_COMPANY);
			mListItem.add(tplaceCompany);
		} else {

			mListItem.add(tplaceCompany);
		}
		if (tplace1 != null && tplace2 == null && tplace3 == null) {
			mListItem.add(tplace1);

		} else if (tplace1 != null && tplace2 != null && tplace3 == null) {
			mListItem.add(tplace1);
			mListItem.add(tplace2);

		} else if (tplace1 != null && tplace2 != null && tplace3 != null) {
			mListItem.add(tplace1);
			mListItem.add(tplace2);
			mListItem.add(tplace3);
		}

	}

	/**
	 * 常用地点类目显示数量和布局
	 */
	public void showCommonPlaceLayout() {
		// Sizes 2 to 5 mean zero to three extra common places, and each size shows exactly one of
		// the four layouts. Any other size leaves the layouts as they are, but refreshRouteItems
		// never produces one.
		int size = mListItem.size();
		if (size == 2) {
			showTwoItemLayout();
		} else if (size == 3) {
			showThreeItemLayout(mListItem);
		} else if (size == 4) {
			showFourItemLayout(mListItem);
		} else if (size == 5) {
			showFiveItemLayout(mListItem);
		}
	}

	/**
	 * 设置回家和上班地点的显示文字
	 */
	public void updateHomeCompanyText() {
		// Indices 0 and 1 always exist after refreshRouteItems.
		PlaceInfo place0 = mListItem.get(0);
		PlaceInfo place1 = mListItem.get(1);

		commonUseExpandTv1.setText(textOf(place0));
		commonUseExpandTv2.setText(textOf(place1));
	}

	/**
	 * back two information layout
	 */
	public void showTwoItemLayout() {
		// No extra common places: only the "add common place" prompt layout shows.
		noAddInfoLayout.setVisibility(View.VISIBLE);
		twoAddLayout.setVisibility(View.GONE);
		twoLlayout.setVisibility(View.GONE);
		twoLlayout1.setVisibility(View.GONE);
	}

	/**
	 * back three information layout
	 */
	public void showThreeItemLayout(ArrayList<PlaceInfo> list) {
		// One extra place: its text goes into commonplace1, taken from index 2.
		noAddInfoLayout.setVisibility(View.GONE);
		twoAddLayout.setVisibility(View.VISIBLE);
		twoLlayout.setVisibility(View.GONE);
		twoLlayout1.setVisibility(View.GONE);
		PlaceInfo place2 = list.get(2);
		commonplace1.setText(textOf(place2));
	}

	/**
	 * back four information layout
	 */
	public void showFourItemLayout(ArrayList<PlaceInfo> list) {
		// Two extra places: indices 2 and 3 fill the two-place row.
		noAddInfoLayout.setVisibility(View.GONE);
		twoAddLayout.setVisibility(View.GONE);
		twoLlayout.setVisibility(View.VISIBLE);
		twoLlayout1.setVisibility(View.GONE);
		PlaceInfo place2 = list.get(2);
		commonplace21.setText(textOf(place2));
		PlaceInfo place3 = list.get(3);
		commonplace22.setText(textOf(place3));
	}

	/**
	 * back five information layout
	 */
	public void showFiveItemLayout(ArrayList<PlaceInfo> list) {
		// Three extra places: indices 2 to 4 fill the three-place row.
		noAddInfoLayout.setVisibility(View.GONE);
		twoAddLayout.setVisibility(View.GONE);
		twoLlayout.setVisibility(View.GONE);
		twoLlayout1.setVisibility(View.VISIBLE);
		PlaceInfo place2 = list.get(2);
		commonplace31.setText(textOf(place2));
		PlaceInfo place3 = list.get(3);
		commonplace32.setText(textOf(place3));
		PlaceInfo place4 = list.get(4);
		commonplace33.setText(textOf(place4));
	}

	/**
	 * Prefers the expand text and falls back to the name when it is null or empty; displayNameOf
	 * below makes the same choice with TextUtils.isEmpty.
	 */
	public String textOf(PlaceInfo pi) {
		String text = pi.getExpand();
		if (text == null || text.length() <= 0) {
			text = pi.getName();
		}
		return text;
	}

	/**
	 * 交换起点和终点
	 *
	 * @param view
	 */
	public void onExchangeClick(View view) {
		// Swaps start and destination inside RouteManager and then reads both back, showing an
		// empty string for a missing name; pass points are left unchanged.
		RouteManager rm = RouteManager.getInstance();
		rm.swapPlans();

		ParkingLocation pl1 = rm.getPrimaryPlan();
		ParkingLocation pl2 = rm.getSecondaryPlan();
		startPlaceTv.setText(TextUtils.isEmpty(pl1.getParkingName()) ? "" : pl1.getParkingName());
		destinationTv.setText(TextUtils.isEmpty(pl2.getParkingName()) ? "" : pl2.getParkingName());
		updateStartIcon();
	}

	/**
	 * Level 0 when there is no last location, 1 when the start text contains the current-location
	 * label written by setLocationAsPlace, and 2 for any other start. The choice depends on the
	 * displayed text, not on the stored coordinates.
	 */
	private void updateStartIcon() {
		if(AMapLocationManager.getInstance().getLastLocation()!=null){
			if(startPlaceTv.getText().toString().contains("当前位置")){
				startIcon.setImageLevel(1);
			}else{
				startIcon.setImageLevel(2);
			}
		}else{
			startIcon.setImageLevel(0);
		}
	}

	/**
	 * company icon click
	 *
	 * @param view
	 */
	public void onCompanyClick(View view) {
		// Index 1 is company. If it is unset, the place picker opens with value and request code
		// 6; if it is set, it becomes the destination.
		boolean isPlaceSet = isPlaceSet(1);
		if (!isPlaceSet) {
			Intent intent = new Intent(this,
					RouteCommonUsePlaceActivity.class);
			PlaceSelection.value = 6;
			startActivityForResult(intent, 6);
		} else {
			setPlaceFromCommon(1);
		}
	}

	/**
	 * home icon click
	 *
	 * @param view
	 */
	public void onHomeClick(View view) {
		// Index 0 is home. If it is unset, the place picker opens with value and request code 5;
		// if it is set, it becomes the destination.
		boolean isPlaceSet = isPlaceSet(0);
		if (!isPlaceSet) {
			Intent intent = new Intent(this,
					RouteCommonUsePlaceActivity.class);
			PlaceSelection.value = 5;
			startActivityForResult(intent, 5);
		} else {
			setPlaceFromCommon(0);
		}
	}

	/**
	 * Replaces the secondary plan with a new ParkingLocation built from the common place, with
	 * charge type 1; an index past the end of mListItem does nothing. Latitude and longitude are
	 * passed to GeoPoint in that order.
	 */
	private void setPlaceFromCommon(int index) {
		if (mListItem.size() > index) {
			PlaceInfo place = mListItem.get(index);
			RouteManager rm = RouteManager.getInstance();
			ParkingLocation to = new ParkingLocation();
			to.setParkingName(displayNameOf(place));
			to.setAddress(place.getAddress());
			to.setLocation(GeoUtils.toNaviLatLng(new GeoPoint(place.getLat(),
					place.getLon())));
			to.setChargeType(1);
			rm.setSecondaryPlan(to);
			destinationTv.setText(to.getParkingName());
		}
	}

	public String displayNameOf(PlaceInfo pi) {
		String pi_title = pi.getExpand();
		if (TextUtils.isEmpty(pi_title)) {
			return pi.getName();
		}
		return pi_title;
	}

	public void onHomeMoreClick(View view) {
	}

	public void onCompanyMoreClick(View view) {
	}

	// 历史记录
	private AdapterView.OnItemClickListener historyItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The footer row's position equals the item count, so the size check filters out taps
			// on the clear-history footer. The chosen entry is written into the existing secondary
			// plan.
			ArrayList<Favorite> items = historyAdapter.getItems();
			if (items.size() > position) {
				Favorite item = items.get(position);
				ParkingLocation to = RouteManager.getInstance()
						.getSecondaryPlan();
				to.setParkingName(item.getId());
				to.setAddress(item.getAddress());
				to.setCityCode(item.getCityCode());
				to.setChargeType(1);
				to.setParkingId(item.getPoiId());
				to.setLocation(GeoUtils.toNaviLatLng(item.getPoint()));
				destinationTv.setText(to.getParkingName());

			}
		}
	};
	private View.OnClickListener clearHistoryClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Opens the confirmation dialog; the actual clearing happens in ClearHistoryDialog.
			final ClearHistoryDialog clearHistoryDialog = new ClearHistoryDialog(
					RouteEditorActivity.this, R.style.Dialog);
			clearHistoryDialog.show();
		}
	};

	private void loadHistory() {
		// onResume first shows the local history and then calls this. A response with data
		// replaces the local history through sync and redraws the list from it; a response without
		// data leaves local history alone. Network errors are shown as a toast.
		remote.getHistory(new ResponseWrapper.ResponseCallback<ArrayList<RemoteDestination>>() {
			@Override
			public void onResponse(ResponseWrapper<ArrayList<RemoteDestination>> response) {
				if (response.getData() != null) {
					sync.replaceLocalHistory(response.getData());
					refreshHistoryList();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.show(RouteEditorActivity.this, NetErrorUtil.getErrorMessage(error, null));
			}
		});
	}
	// 历史记录列表加载
	private void refreshHistoryList() {
		// The list is always drawn from the local HistoryDestinationService; remote data reaches
		// it only through loadHistory.
		ArrayList<Favorite> items = HistoryDestinationService.getInstance().getAll();
		historyAdapter.setItems(items);
		historyListView.setAdapter(historyAdapter);
		updateHistoryVisibility(items);
	}

	private void updateHistoryVisibility(ArrayList<Favorite> items) {
		// An empty history hides the whole list, footer included, so the clear option is not shown
		// either.
		if (items.size() > 0) {
			historyListView.setVisibility(View.VISIBLE);
		} else {
			historyListView.setVisibility(View.GONE);
		}
	}

	/**
	 * Only the two route-calculation callbacks act: both dismiss the progress dialog, failure
	 * shows a message, and success opens the drive route map.
	 */
	private AMapNaviListener naviListener = new AMapNaviListener() {

		@Override
		public void onArriveDestination() {

		}

		@Override
		public void onArrivedWayPoint(int arg0) {

		}

		@Override
		public void onCalculateRouteFailure(int arg0) {
			ProgressDialogUtils.dismissDialog();
			ToastUtils.showResource(RouteEditorActivity.this,
					R.string.route_calc_failed);
		}

		@Override
		public void onCalculateRouteSuccess(int[] ids) {
			ProgressDialogUtils.dismissDialog();
			// 跳转到驾车路径规划地图界面。
			Intent intent = new Intent(RouteEditorActivity.this,
					RouteDriveAllMap.class);
			startActivity(intent);
			// Runs after the map activity has been started.
			TaskExecutor.execute( new Runnable() {
				@Override
				public void run() {
					// History is saved off the UI thread, and only when the destination is not a saved place.
					if (!RouteHelper.isCurrentPlaceSaved()) {
						RouteHelper.saveHistory(remote, RouteEditorActivity.this,  sync);
					}
				}
			});
		}

		@Override
		public void onEndEmulatorNavi() {

		}

		@Override
		public void onGetNavigationText(String arg0) {

		}

		@Override
		public void onGetNavigationText(int arg0, String arg1) {

		}

		@Override
		public void onGpsOpenStatus(boolean arg0) {

		}

		@Override
		public void onInitNaviFailure() {

		}

		@Override
		public void onInitNaviSuccess() {

		}

		@Override
		public void onLocationChange(AMapNaviLocation arg0) {

		}

		@Override
		public void onNaviInfoUpdate(NaviInfo arg0) {

		}

		@Override
		public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

		}

		@Override
		public void onReCalculateRouteForTrafficJam() {

		}

		@Override
		public void onReCalculateRouteForYaw() {

		}

		@Override
		public void onStartNavi(int arg0) {

		}

		@Override
		public void onTrafficStatusUpdate() {

		}

		@Override
		public void OnUpdateTrafficFacility(
				AMapNaviTrafficFacilityInfo arg0) {

		}

		@Override
		public void OnUpdateTrafficFacility(
				TrafficFacilityInfo arg0) {

		}

		@Override
		public void showCross(AMapNaviCross arg0) {

		}

		@Override
		public void hideCross() {

		}

		@Override
		public void showLaneInfo(AMapLaneInfo[] arg0, byte[] arg1, byte[] arg2) {

		}

		@Override
		public void hideLaneInfo() {

		}

		@Override
		public void notifyParallelRoad(int arg0) {

		}

		@Override
		public void OnUpdateTrafficFacility(
				AMapNaviTrafficFacilityInfo[] arg0) {

		}

		@Override
		public void updateAimlessModeStatistics(AimLessModeStat arg0) {

		}

		@Override
		public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo arg0) {

		}

		@Override
		public void onPlayRing(int i) {

		}

		@Override
		public void onServiceAreaUpdate(AMapServiceAreaInfo[] amapServiceAreas) {

		}

		@Override
		public void updateCameraInfo(AMapNaviCameraInfo[] arg0) {

		}

	};

	/**
	 * 移除经过点
	 *
	 * @param item
	 */
	private void removePassPoint(int item) {
		// Shifts later slots up in both the text views and the array from getPlanArray, then puts
		// a fresh ParkingLocation in the freed last slot. Removing slot one of [A, B, C] gives [B,
		// C, empty]. A view ID other than the three remove buttons changes nothing.
		ParkingLocation[] plans = RouteManager.getInstance().getPlanArray();
		switch (item) {
		case R.id.remove_one:
			passPointsTv1.setText(passPointsTv2.getText());
			passPointsTv2.setText(passPointsTv3.getText());
			passPointsTv3.setText("");
			plans[0] = plans[1];
			plans[1] = plans[2];
			plans[2] = new ParkingLocation();
			break;
		case R.id.remove_two:
			passPointsTv2.setText(passPointsTv3.getText());
			passPointsTv3.setText("");
			plans[1] = plans[2];
			plans[2] = new ParkingLocation();
			break;
		case R.id.remove_three:
			passPointsTv3.setText("");
			plans[2] = new ParkingLocation();
			break;
		}
	}

	/**
	 * 删除经过点
	 *
	 * @param view
	 *            经过点
	 */
	public void onPassPointRemove(View view) {
		// The contents have already shifted up, so the last visible row is the one hidden,
		// whichever row was tapped. With three rows, removing the first shows B and C and hides
		// row three. Hiding row one brings back defaultAdd.
		int viewId = view.getId();
		removePassPoint(viewId);
		passPointsRemove.setVisibility(View.VISIBLE);
		if (passPointLayout3.getVisibility() == View.VISIBLE) {
			passPointLayout3.setVisibility(View.GONE);
		} else if (passPointLayout2.getVisibility() == View.VISIBLE) {
			passPointLayout2.setVisibility(View.GONE);
		} else if (passPointLayout1.getVisibility() == View.VISIBLE) {
			passPointLayout1.setVisibility(View.GONE);
			passPointsAdd.setVisibility(View.VISIBLE);
			passPointsRemove.setVisibility(View.GONE);
		}

	}

	/**
	 * 添加经过点
	 *
	 * @param view
	 *            经过点
	 */
	public void onPassPointAdd(View view) {
		// Shows the first hidden row, in order one, two, three, so at most three pass points
		// appear. The first row swaps defaultAdd for passPointAdd, and the third hides
		// passPointAdd.
		if (passPointLayout1.getVisibility() == View.GONE) {
			passPointLayout1.setVisibility(View.VISIBLE);
			passPointsAdd.setVisibility(View.GONE);
			passPointsRemove.setVisibility(View.VISIBLE);
			return;
		}
		if (passPointLayout2.getVisibility() == View.GONE) {
			passPointLayout2.setVisibility(View.VISIBLE);
			return;
		}
		if (passPointLayout3.getVisibility() == View.GONE) {
			passPointLayout3.setVisibility(View.VISIBLE);
			passPointsRemove.setVisibility(View.GONE);
		}
	}

	public void onBackClick(View v) {
		onBackClickFinish();
		
	}

	/**
	 * 返回: 关闭路线编辑页
	 */
	private void onBackClickFinish() {
		finish();
	}


	/**
	 * 处理底端物理导航键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key closes the editor the same way as the back button and is consumed;
		// other keys go to the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			onBackClickFinish();

			return true;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
