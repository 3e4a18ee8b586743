/*
 * Runs the route-entry screen. It fills a RouteEntranceVO with the start, end, park points and
 * mode from the launching Intent, from picked places, from common places or from history, then
 * submits a bus, drive or walk calculation to the matching manager. The mode string held in the VO
 * chooses both the branch in calculateRoute and the one in cancelCalcResult. Results return
 * through the callbacks, which dismiss the progress dialog, open the result screen, reset
 * requestIdle and store the end as history unless it matches a common place. loadCommonPlaces must
 * run before the index-based common-place methods, because those index into the list it builds.
 */
package com.uu.uunavi.ui.helper;

import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.util.UUIDMaker;
import com.uu.guide.RouteGuideBusiness;
import com.uu.guide.bean.DriveRouteCalcInfo;
import com.uu.guide.bean.RouteCalcParkPoint;
import com.uu.guide.bean.RouteCalcPassPoint;
import com.uu.rm.routematch.MatchingModle;
import com.uu.search.poi.bean.PoiInfo;
import com.uu.uunavi.R;
import com.uu.uunavi.app.RouteManager;
import com.uu.uunavi.app.UserConfigManager;
import com.uu.uunavi.biz.bo.PoiInfoBO;
import com.uu.uunavi.biz.model.ParkingLocation;
import com.uu.uunavi.biz.route.DestinationBO;
import com.uu.uunavi.biz.route.RequestHisDestionTask;
import com.uu.uunavi.biz.route.RouteDriveCalcManager;
import com.uu.uunavi.biz.route.RouteEntranceManager;
import com.uu.uunavi.biz.route.RoutePassPointCache;
import com.uu.uunavi.biz.route.RoutePoiSearchListener;
import com.uu.uunavi.biz.route.bo.BusRouteCalcInfo;
import com.uu.uunavi.biz.route.bo.WalkRouteCalcInfo;
import com.uu.uunavi.biz.route.bus.BusCalcListener;
import com.uu.uunavi.biz.route.bus.BusRouteManager;
import com.uu.uunavi.biz.route.place.PlaceInfo;
import com.uu.uunavi.biz.route.place.PlaceManager;
import com.uu.uunavi.biz.route.history.HistoryDestinationService;
import com.uu.uunavi.biz.route.history.HistoryManager;
import com.uu.uunavi.biz.route.history.bean.DestinationHistoryInfo;
import com.uu.uunavi.biz.route.history.bean.HistoryDestinationBean;
import com.uu.uunavi.biz.route.walk.WalkCalcListener;
import com.uu.uunavi.biz.route.walk.WalkRouteManager;
import com.uu.uunavi.ui.RouteBusAllRouteListActivity;
import com.uu.uunavi.ui.RouteCommonUsePlaceActivity;
import com.uu.uunavi.ui.RouteDriveAllRouteActivity;
import com.uu.uunavi.ui.RouteEntranceActivity;
import com.uu.uunavi.ui.RouteWalkDetailListActivity;
import com.uu.uunavi.ui.vo.route.RouteEntranceVO;
import com.uu.uunavi.util.geo.GeoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own listener for history queries, bus results and walk results; the drive callback
 * overrides the inherited one.
 */
public class RouteEntranceHelper extends BaseRouteCalcHelper implements
		RequestHisDestionTask.QueryHistoryDesCompleteListener, BusCalcListener, WalkCalcListener {

	/**
	 * Gives the floor value, current location and nearby POI search that resolveStartPosition
	 * uses.
	 */
	private RouteEntranceManager entranceManager;
	private RouteDriveCalcManager driveCalcManager;
	private BusRouteManager busRouteManager;   
	private WalkRouteManager walkRouteManager;
	
	
	/**
	 * Screen whose Intent is read and to which every text, image-level, toast and navigation
	 * change is sent.
	 */
	private RouteEntranceActivity activity15;
	private Resources resources;
	/**
	 * Shared state for all methods: start and end POIs, park points, mode string, selected
	 * strategy index, history and flags; getViewData exposes the same object.
	 */
	private RouteEntranceVO entranceData;
	/**
	 * Filled only by loadCommonPlaces in display order: home, company, then up to three others.
	 * Its positions are the num arguments of isPlaceComplete and selectCommonPlace, and
	 * isEndInCommonPlaces scans it.
	 */
	private ArrayList<PlaceInfo> commonPlaces= new ArrayList<PlaceInfo>(); 
	
	// 请求忙闲状态标志
	private boolean requestIdle = true;
	
	
	/**
	 * Integer route type behind getCalcRouteType and setCalcRouteType; kept apart from the mode
	 * string in entranceData that calculateRoute switches on.
	 */
	private int calcType;
	/**
	 * 构造函数
	 * @param activity
	 */
	public RouteEntranceHelper(RouteEntranceActivity activity) {
		super(activity);
		activity15 = activity;
		resources = activity15.getResources();
		
		entranceData =new RouteEntranceVO();
		
		entranceManager = new RouteEntranceManager();
		driveCalcManager = new RouteDriveCalcManager();
		// Bus and walk managers come from getInstance, while the entrance and drive managers are
		// created new for each helper.
		busRouteManager = BusRouteManager.getInstance();
		walkRouteManager = WalkRouteManager.getInstance();
	}

	
	/**
	 * 获取路径规划类型对应的单选按钮ID
	 * 
	 * @param calcType
	 * @return
	 */
	public static int getCalcRadioId(String calcType) {
		// A null, empty or unrecognised mode string leaves the car button selected.
		int checkId = R.id.route_calc_car_radio;
		if (calcType != null && calcType.length() != 0) {
			if (calcType.equals("drive_calc")) {
				checkId = R.id.route_calc_car_radio;
			} else if (calcType.equals("bus_calc")) {
				checkId = R.id.route_calc_bus_radio;
			} else if (calcType.equals("walk_calc")) {
				checkId = R.id.route_calc_walk_radio;
			}
		}
		return checkId;
	}

	/**
	 * 获取路径规划类型对应的索引下标 0:公交,1:自驾, 2: 步行
	 * 
	 * @param calcType
	 * @return
	 */
	public static int getCalcTypeIndex(String calcType) {
		// Any unrecognised mode maps to 1, so calculateRoute only ever sees 0, 1 or 2.
		int index = 1;
		if (calcType != null && calcType.length() != 0) {
			if (calcType.equals("drive_calc")) {
				index = 1;
			} else if (calcType.equals("bus_calc")) {
				index = 0;
			} else if (calcType.equals("walk_calc")) {
				index = 2;
			}
		}
		return index;
	}	
	

	/**
	 * 记录路径规划类型
	 */
	public final void persistCalcType() {
		
		// Stores the VO's current mode so a later loadFromIntent without restore-default reads it
		// back.
		RouteEntranceManager.setCalcMode(entranceData.getCalcType());
	}
	
	/**
	 * 加载路径规划的起点和终点
	 * 
	 * @param startName
	 */
	public final void loadFromIntent(String startName , String endName) {
		
		Intent intent = activity15.getIntent();
		// A bubble launch carries full start and end coordinates in extras; otherwise only the
		// passed names are used.
		boolean fromBubble = intent.getBooleanExtra("fromBubble", false);
		boolean isRestoreDefault = intent.getBooleanExtra(
				"isRestoreDefaultSetting", false);
		// Parking inclusion follows the restore-default flag, not whether a park list was
		// supplied.
		entranceData.setParkingIncluded(isRestoreDefault);
		if (fromBubble) {
			PoiInfoBO endPoi = entranceData.getEndPoi();
			endPoi.setName(intent.getStringExtra("endName"));
			// Missing coordinate extras default to 0, which resolveStartPosition treats as having
			// no start location.
			endPoi.setLatitude(intent.getIntExtra("endLat", 0));
			endPoi.setLongitude(intent.getIntExtra("endLon", 0));
			PoiInfoBO startPoi = entranceData.getStartPoi();
			startPoi.setName(intent.getStringExtra("startName"));
			startPoi.setLatitude(intent.getIntExtra("startLat", 0));
			startPoi.setLongitude(intent.getIntExtra("startLon", 0));
			// Optional list of parking destinations near the end; each becomes a park point with
			// the same name and location.
			Serializable s = intent.getSerializableExtra("park_dest");
			if (s != null) {
				@SuppressWarnings("unchecked")
				ArrayList<DestinationBO> parkList = (ArrayList<DestinationBO>) s;
				if (parkList.size() > 0) {
					ArrayList<RouteCalcParkPoint> parkPoints=new ArrayList<RouteCalcParkPoint>();
					for (DestinationBO dest : parkList) {
						RouteCalcParkPoint parkPoint = new RouteCalcParkPoint();
						parkPoint.setName(dest.getName());
						parkPoint.setPoint(dest.getLocation());
						parkPoints.add(parkPoint);
					}
					entranceData.setParkPoints(parkPoints);

					PoiInfoBO endPosition = entranceData.getEndPoi();
					String parkingName = endPosition.getName();
					// Only the end name changes and its coordinates stay those of the original
					// end, so an end named "X" becomes "X的停车场".
					parkingName += "的停车场";
					endPosition.setName(parkingName);
				}
			}
			entranceData.setFromHistory(true);
		} else {
			
			// Only names are set here; any coordinates already in the VO are kept.
			entranceData.getStartPoi().setName(startName);
			entranceData.getEndPoi().setName(endName);
			entranceData.setFromHistory(false);
		}
		// Restore-default forces driving and also persists it, so getCalcMode returns it
		// afterwards.
		if (isRestoreDefault) {
			
			RouteEntranceManager
					.setCalcMode("drive_calc");
			entranceData.setCalcType("drive_calc");
		} else {
			
			entranceData.setCalcType(RouteEntranceManager.getCalcMode());
		}
	}

	/**
	 * 交换起点和终点，终点先替换为第一个停车点
	 */
	public final void useParkPointAsEnd() {
		
		// Turns the trip around. With start A, end B and first park point P, the result is start P
		// and end a copy of A.
		PoiInfoBO start = entranceData.getStartPoi();
		PoiInfoBO end = entranceData.getEndPoi();
		ArrayList<RouteCalcParkPoint> parkPoints=entranceData.getParkPoints();
		if (parkPoints != null && parkPoints.size()>0) {
			RouteCalcParkPoint parkDestBO= parkPoints.get(0);
			end.setName(parkDestBO.getName());
			GeoPoint geoPoint= parkDestBO.getPoint();
			end.setLatitude(geoPoint.latitude);
			end.setLongitude(geoPoint.longitude);
			
			// Park points are cleared once used, so a second call just swaps the two ends.
			entranceData.setParkPoints((ArrayList<RouteCalcParkPoint>) null);
		}
		// The start is copied but the end object itself moves to the start slot, so the two slots
		// never share one object.
		PoiInfoBO bo = start.copy();
		entranceData.setStartPoi(end);
		entranceData.setEndPoi(bo);
	}

	/**
	 * 显示起点和终点名称
	 * 
	 * @param start1
	 * @param end1
	 */
	public final void showEndpointNames(String start1, String end1) {
		
		// Shows the names crosswise: end1 goes to the start field and start1 to the end field.
		// Each placeholder prompt is exchanged for the other so it still fits its new field.
		if (end1.equals(resources.getString(R.string.set_des_pos)))
			end1 = resources.getString(R.string.set_start_pos);

		if (start1.equals(resources.getString(R.string.set_start_pos)))
			start1 = resources.getString(R.string.set_des_pos);

		activity15.setStartPositionText(end1);
		activity15.setEndPositionText(start1);

		// Image level 1 marks my position, 0 my last position and 2 any other name, the same
		// levels resolveStartPosition uses.
		if (end1.contains(resources.getString(R.string.routecalcmyposition))) {
			activity15.setRouteEditImageLevel(1);
		} else if (end1.contains(resources.getString(R.string.routecalcmylastposition))) {
			activity15.setRouteEditImageLevel(0);
		} else {
			activity15.setRouteEditImageLevel(2);
		}
	}

	/**
	 * 解析出起点,适用在点下一步时跳转
	 * 
	 */
	public final void resolveStartPosition() {
		String pStart = entranceData.getStartPoi().getName();
		String currentPosition;
		// A zero in either coordinate counts as no start location, so a start exactly on the
		// equator or prime meridian is replaced too.
		if (entranceData.getStartPoi().getGeoPoint().latitude == 0
				|| entranceData.getStartPoi().getGeoPoint().longitude == 0) {

			int floor = entranceManager.getFloor();
			// Floors 0 and 3 use the last known location without a search; any other floor runs a
			// nearby POI search to name the position.
			if (floor == 0 || floor ==3) {
				// start point set as my last location
				entranceData.getStartPoi().setName(resources
						.getString(R.string.routecalcmylastposition));
				currentPosition = entranceData.getStartPoi().getName();
				activity15.setStartPositionText(currentPosition);
				activity15.setRouteEditImageLevel(0);
			} else { 
				// start point set as my location, then search nearby POIs for its name
				entranceData.getStartPoi().setName(resources
						.getString(R.string.routecalcmyposition));
				// The text update is posted to the UI thread through runOnUiThread.
				activity15.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						activity15.setStartPositionText("" + resources.getString(R.string.routecalcmyposition)); 
						activity15.setRouteEditImageLevel(1);
					}
				});

				// The listener is set before the search starts; its callback may later overwrite
				// the start coordinates with the searched point.
				entranceManager.setPoiSearchListener(poiSearchListener);
				entranceManager.searchNearbyPois();
			}

			// Both floor branches copy the current location now, so the start has coordinates
			// before any search result arrives.
			GeoPoint location = entranceManager.getCurrentLocation();
			int startLat = location.latitude;
			int startLon = location.longitude;
			entranceData.getStartPoi().setLatitude(startLat);
			entranceData.getStartPoi().setLongitude(startLon);
		} else {
			// Known coordinates keep the stored name and use the plain image level.
			activity15.setStartPositionText(pStart);
			activity15.setRouteEditImageLevel(2);
		}
	}

	
	/**
	 * 选点页选中的起点(0)、终点(1)或途经点(10 到 12)：RouteManager 中的那一格设为路线的起点或终点并显示，
	 * 途经点放入途经点缓存（它那一格只用来带回，随即清空）
	 */
	public final void usePickedPlace(int pointType) {
		// Slot 0 is the primary plan and slot 1 the secondary; pass-point types 10 to 12 map to
		// plan array indices 0 to 2. Any other value is not a valid index.
		ParkingLocation picked = pointType == 0 ? RouteManager.getInstance().getPrimaryPlan()
				: pointType == 1 ? RouteManager.getInstance().getSecondaryPlan()
				: RouteManager.getInstance().getPlanArray()[pointType - 10];
		// A slot without a location means nothing was picked, so the VO and display are left
		// alone.
		if (picked.getLocation() == null) {
			return;
		}
		if (pointType > 1) {
			RouteCalcPassPoint pass = new RouteCalcPassPoint();
			pass.setName(picked.getParkingName());
			// The picked location is converted to map coordinates before being stored, the same
			// conversion the start and end use below.
			pass.setPoint(new GeoPoint(GeoUtils.toMapPoint(picked.getLocation()).getLatitude(),
					GeoUtils.toMapPoint(picked.getLocation()).getLongitude()));
			getPassPointMap().put(pointType, pass);
			// Clearing the slot makes a repeated call for the same type return at the null check.
			picked.setLocation(null);
			return;
		}
		PoiInfoBO poi = pointType == 0 ? entranceData.getStartPoi() : entranceData.getEndPoi();
		poi.setName(picked.getParkingName());
		poi.setLatitude(GeoUtils.toMapPoint(picked.getLocation()).getLatitude());
		poi.setLongitude(GeoUtils.toMapPoint(picked.getLocation()).getLongitude());
		// Since the picked coordinates are now set, resolveStartPosition normally just shows the
		// name, unless a converted coordinate is zero.
		if (pointType == 0) {
			resolveStartPosition();
		} else {
			showEndPointName();
		}
	}

	/**
	 * 显示终点名称
	 */
	public final void showEndPointName(){
		String pEnd = entranceData.getEndPoi().getName(); 
		activity15.setEndPositionText(pEnd);
	}
	
	/***
	 * 加载常用地点（家、公司及最多三个其他地点）并显示
	 */
	public final void loadCommonPlaces() {
		
		PlaceInfo place=null;
		PlaceInfo home = null;
		PlaceInfo company = null;
		PlaceInfo common1 = null;
		PlaceInfo common2 = null;
		PlaceInfo common3 = null;
		
		ArrayList<PlaceInfo> data = RouteEntranceManager.getCommonPlaces();
		if (data == null) {
			data = new ArrayList<PlaceInfo>();
		}
		
		int count = data.size();
		// Walks backwards so that remove(i) only shifts entries already visited. With several
		// homes the one at the lowest index wins, and common1 is the common place at the highest
		// index.
		for (int i = count - 1; i >= 0; i--) {
			place = data.get(i);
			if(place != null) {
				if(place.getType() == PlaceManager.TYPE_HOME) {
					home = data.remove(i);
				}
				else if(place.getType() == PlaceManager.TYPE_COMPANY) {
					company = data.remove(i);
				} else if(place.getType() == PlaceManager.TYPE_COMMON){
					// Common places beyond the third stay in data and are not shown.
					if(common1 == null) {
						common1 = data.remove(i);
					}
					else if(common2 == null) {
						common2 = data.remove(i);
					}
					else if(common3 == null) {
						common3 = data.remove(i);
					}
				}
			}
		}
		
		// Cleared before refilling so the list positions always match what the screen shows.
		commonPlaces.clear();
		// Missing home or company gets a placeholder with a prompt name, so the list always starts
		// with exactly these two entries.
		if(home == null) {
			home = new PlaceInfo();
			home.setName(resources.getString(R.string.click_set_home));
			home.setType(PlaceManager.TYPE_HOME);
		}
		commonPlaces.add(home);
		if(company == null) {
			company = new PlaceInfo();
			company.setName(resources.getString(R.string.click_set_place));
			company.setType(PlaceManager.TYPE_COMPANY);
		}
		commonPlaces.add(company);
		// Commons are filled strictly in order 1, 2, 3, so these three cases cover every possible
		// combination.
		if(common1 != null && common2 == null && common3 == null) {
			commonPlaces.add(common1);
		}else if(common1 != null && common2 != null && common3 == null) {
			commonPlaces.add(common1);
			commonPlaces.add(common2);
		}else if(common1 != null && common2 != null && common3 != null) {
			commonPlaces.add(common1);
			commonPlaces.add(common2);
			commonPlaces.add(common3);
		}
		
		activity15.showHomeAndCompanyPlaces(commonPlaces);
		
		// The size is 2 to 5, and each size picks how many extra place views the screen shows.
		count = commonPlaces.size();
		if(count == 2) {
			activity15.showNoOtherPlaces();
		}
		else if(count == 3) {
			activity15.showOneOtherPlace(commonPlaces);
		}
		else if(count == 4) {
			activity15.showTwoOtherPlaces(commonPlaces);
		}
		else if(count == 5) {
			activity15.showThreeOtherPlaces(commonPlaces);
		}
	}
	

	public static String getPlaceDisplayName(PlaceInfo place) {
		// Uses the expand text when present; a null or empty value falls back to the name.
		String displayName = place.getExpand();
		if(displayName == null || displayName.length() <= 0) {
			displayName = place.getName();
		}
		return displayName;
	}

	

	public final int calculateRoute() {
		int naviResult = 0;
		// The index comes from the VO's mode string, so an unknown mode is calculated as driving.
		int index=getCalcTypeIndex(entranceData.getCalcType());
		switch (index) {
		case 0: {
			BusRouteCalcInfo busCalcInfo = new BusRouteCalcInfo();
			busCalcInfo.setOrigin(entranceData.getStartPoi().getGeoPoint());
			busCalcInfo.setDestination(entranceData.getEndPoi().getGeoPoint());
			// Display names prefer the tag over the name, as getPoiDisplayName does.
			String origin = getPoiDisplayName(entranceData.getStartPoi());
			String destination = getPoiDisplayName(entranceData.getEndPoi());
			busCalcInfo.setOriginCity(origin);
			busCalcInfo.setDestinationCity(destination);
			
			int strategy = BusRouteManager.getCalcType();
			// A stored bus strategy of -1 becomes 2; the chosen value is kept in the VO so the
			// result callback can pass it on.
			entranceData.setSelectedIndex(strategy == -1 ? 2 : strategy);
			busCalcInfo.setStrategy(entranceData.getSelectedIndex());
			BusRouteManager.setMatchingMode(MatchingModle.bus);
			naviResult = busRouteManager.submitCalc(busCalcInfo);
		}
			break;
		case 1: {
			DriveRouteCalcInfo driveCalcInfo = new DriveRouteCalcInfo();
			driveCalcInfo.setStartPoint(entranceData.getStartPoi().getGeoPoint());
			driveCalcInfo.setEndPoint(entranceData.getEndPoi().getGeoPoint());
			String startName = getPoiDisplayName(entranceData.getStartPoi());
			String endName = getPoiDisplayName(entranceData.getEndPoi());
			driveCalcInfo.setStartName(startName);
			driveCalcInfo.setEndName(endName);
			int mode = RouteDriveCalcManager.getCalcMode();
			// A stored drive mode of -1 becomes 1.
			mode = mode == -1 ? 1 : mode;
			entranceData.setSelectedIndex(mode);
			driveCalcInfo.setMode(entranceData.getSelectedIndex());
			// Pass and park points are attached only when present, so an empty list is never set
			// on the request.
			List<RouteCalcPassPoint> passPoints = getPassPointList();
			if (passPoints.size() > 0) {
				driveCalcInfo.setPassPoints(passPoints);
			}
			ArrayList<RouteCalcParkPoint> parkPoints = entranceData.getParkPoints();
			if(parkPoints != null && parkPoints.size()>0){
				driveCalcInfo.setParkPoints(parkPoints);
			}
			RouteDriveCalcManager.setMatchingModel(MatchingModle.car);
			naviResult = RouteGuideBusiness.calculateRoute(driveCalcInfo);
		}
			break;
		case 2: {
			WalkRouteCalcInfo walkCalcInfo = new WalkRouteCalcInfo();
			walkCalcInfo.setOrigin(entranceData.getStartPoi().getGeoPoint());
			walkCalcInfo.setDestination(entranceData.getEndPoi().getGeoPoint());
			String origin = getPoiDisplayName(entranceData.getStartPoi());
			String destination = getPoiDisplayName(entranceData.getEndPoi());
			walkCalcInfo.setOriginCity(origin);
			walkCalcInfo.setDestinationCity(destination);
			
			// The walk setting is used as stored, with no fallback for -1.
			entranceData.setSelectedIndex(WalkRouteManager.getCalcSetting());
			walkCalcInfo.setStrategy(entranceData.getSelectedIndex());
			WalkRouteManager.setMatchingModel(MatchingModle.walk);
			naviResult = walkRouteManager.addCalc(walkCalcInfo);
		}
			break;
		// Never reached, because the index is always 0, 1 or 2; naviResult would then stay 0.
		default:
			break;
		}
		return naviResult;
	}
	
	/**
	 * 取消路径计算
	 * @param calcId	路径计算的ID
	 */
	public final void cancelCalcResult(int calcId) {
		
		// Cancels through whichever engine the current mode string names; a mode that matches none
		// of the three strings does nothing.
		String calcType = entranceData.getCalcType();
		if ("drive_calc".equals(calcType)) {
			RouteGuideBusiness.cancelCalc(calcId);
		} else if ("bus_calc".equals(calcType)) {
			busRouteManager.cancelCalc(calcId);
		} else if ("walk_calc".equals(calcType)) {
			walkRouteManager.cancelCalc(calcId);
		}
	}
	
	/**
	 * 设置计算路径类型，自驾、公交、 步行
	 * 
	 * @param calcType
	 */
	public final void setCalcTypeName(String calcType) {
	
		entranceData.setCalcType(calcType);
	}

	/**
	 * 获取计算路径类型，自驾、公交、 步行
	 */
	public final String getCalcTypeName() {
		return entranceData.getCalcType();
	}

	
	/**
	 * 公交路径计算监听注册
	 */
	public final void registerBusListener() {
		// Adds this helper to the shared bus manager so onResult receives bus results;
		// unregisterBusListener removes it.
		busRouteManager.addListener(this);
	}

	/**
	 * 公交路径计算监听注销
	 */
	public final void unregisterBusListener() {
		busRouteManager.removeListener(this);
	}

	/**
	 * 步行路径计算监听注册
	 */
	public final void registerWalkListener() {
		walkRouteManager.addListener(this);
	}

	/**
	 * 步行路径计算监听注销
	 */
	public final void unregisterWalkListener() {
		walkRouteManager.removeListener(this);
	}

	/**
	 * 判断路径计算是否为空闲状态
	 * 
	 * @return true 为空闲状态
	 */
	public final boolean isRequestIdle() {
		return requestIdle;
	}

	/**
	 * 设置路径计算为空闲状态
	 * 
	 * @param idle
	 */
	public final void setRequestIdle(boolean idle) {
		this.requestIdle = idle;
	}

	@Override
	public final int getCalcRouteType() {
		return calcType;
	}

	
	/**
	 * 设置路径计算类型
	 * 
	 * @param calcRouteType
	 *            路径计算类型
	 */
	@Override
	public final void setCalcRouteType(int calcRouteType) {
		this.calcType = calcRouteType;
	}

	
	/**
	 * 判断选择返回的地点信息是否完整
	 * @param num		在列表中的索引位置
	 */
	public final boolean isPlaceComplete(int num) {
		
		PlaceInfo place= commonPlaces.get(num);
		// A place counts as complete only when both coordinates are non-zero.
		if(place.getLon() != 0 && place.getLat() != 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * 将常用地点设置为终点
	 * 
	 * @param num		在列表中的索引位置
	 */
	public final void selectCommonPlace(int num) {
		
		// num must be a valid index into the list last built by loadCommonPlaces. The expand text
		// goes into the tag, so the displayed and calculated name prefers it.
		PlaceInfo place= commonPlaces.get(num);
		PoiInfoBO bo = entranceData.getEndPoi();
		bo.setName(place.getName());
		bo.setAddress(place.getAddress());
		bo.setLongitude(place.getLon());
		bo.setLatitude(place.getLat());
		bo.setTag(place.getExpand());
		activity15.setEndPositionText(getPoiDisplayName(bo));	
	}
	
	/**
	 * 添加历史记录作为终点
	 * 
	 * @param num
	 *            在列表中的索引位置
	 */
	public final void selectHistoryDestination(int num) {

		ArrayList<HistoryDestinationBean> history =entranceData.getHistory();
		// Returns when history has not loaded yet or num is past the end; num must also be
		// non-negative.
		if (history == null || num >= history.size()){
			return;
		}
		HistoryDestinationBean historyDestion = (HistoryDestinationBean)entranceData.getHistory().get(num);
		
		PoiInfoBO endPoiBO = entranceData.getEndPoi();
		endPoiBO.setName(historyDestion.getName());
		endPoiBO.setAddress(historyDestion.getDistrict());
		GeoPoint location = historyDestion.getLocation();
		endPoiBO.setLongitude(location.longitude);
		endPoiBO.setLatitude(location.latitude);
		endPoiBO.setTag(historyDestion.getDistrict());
		// A history destination replaces any parking destination, so park points are dropped.
		entranceData.setParkPoints((ArrayList<RouteCalcParkPoint>)null);
		activity15.setEndPositionText(endPoiBO.getName());
	}
	
	/**
	 * 检查路径计算参数是否有效
	 */
	public final boolean checkCalcParams(int checkID) {
		// Passes the current start and end POIs to the inherited check together with the caller's
		// check ID.
		return super.checkRouteParams(entranceData.getStartPoi(), entranceData.getEndPoi() ,checkID);
	}
	
	
	
	

	/**
	 * Handles the nearby search started by resolveStartPosition; results with zero or several POIs
	 * are ignored.
	 */
	private RoutePoiSearchListener poiSearchListener = new RoutePoiSearchListener() {

		@Override
		public final void onPoiSearched(List<PoiInfo> poiInfos,final GeoPoint geoPoint) {

			if (poiInfos.size() == 1) {
				final PoiInfo poiInfo = poiInfos.get(0);
				PoiInfoBO myPositionPoi = entranceData.getStartPoi();
				myPositionPoi.setName(poiInfo.getName());
				myPositionPoi.setLatitude(geoPoint.latitude);
				myPositionPoi.setLongitude(geoPoint.longitude);
				// The stored start name is reset to the my-position prompt, while the shown text
				// adds the found POI name in parentheses.
				myPositionPoi.setName(resources
							.getString(R.string.routecalcmyposition));
				
				activity15.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						activity15.setStartPositionText(resources
								.getString(R.string.routecalcmyposition)
								+ "(" + poiInfo.getName() + ")");
						activity15.setRouteEditImageLevel(1);
					}
				});
			}

		}

	};
	
	
	/**
	 * 重置途经点缓存
	 */
	public static void clearPassPoints() {
		// Cache-wide operations that go through the shared RoutePassPointCache instance instead of
		// this helper's state.
		RoutePassPointCache.getInstance().reset();
	}

	public static void setPassPointsVisible(boolean visual) {
		// Sets the cache's first flag, which hasPassPoints reads back.
		RoutePassPointCache.getInstance().setFlagFirst(visual);
	}

	public static void setPassPointsLocked(boolean presist) {
		// Sets the cache's second flag, which hasParkPoints reads back.
		RoutePassPointCache.getInstance().setFlagSecond(presist);
	}
	
	public static void setPassPointsEnabled(boolean visual) {
		// Sets the cache's third flag, which hasCachedRoute reads back.
		RoutePassPointCache.getInstance().setFlagThird(visual);
	}

	/**
	 * 从途经点缓存中删除指定的值
	 * 
	 * @param index
	 */
	public static void removePassPoint(int index) {
		// Boxing the index makes remove treat it as an object to match rather than as a position.
		RoutePassPointCache.getInstance().getPassPoints().remove(Integer.valueOf(index));
	}

	
	public static boolean hasPassPoints() {
		return RoutePassPointCache.getInstance().isFlagFirst();
	}
	
	public static boolean hasParkPoints() {
		return RoutePassPointCache.getInstance().isFlagSecond();
	}
	
	public static boolean hasCachedRoute() {
		return RoutePassPointCache.getInstance().isFlagThird();
	}

	
	/**
	 * 保存历史记录
	 */
	private void saveHistory() {
		// Builds a history record from the current end POI, timestamped with the current time in
		// milliseconds.
		HistoryDestinationBean history = new HistoryDestinationBean();
		PoiInfoBO end = entranceData.getEndPoi();
		history.setDistrict(end.getAddress());
		history.setName(end.getName());
		history.setLocation(end.getGeoPoint());
		List<String> telephones = end.getTelephones();
		if (telephones != null && telephones.size() > 0) {
			// The telephone list is stored in its List.toString form; an empty or null list leaves
			// the category unset.
			history.setCategory(telephones.toString());
		}
		history.setPhone(end.getLabel());
		history.setTimestamp(System.currentTimeMillis());
		boolean b = HistoryDestinationService.getInstance().save(history);
		// The in-memory destination history is updated only when the persistent save reports
		// success.
		if (b) {
			// 更新历史目的地缓存
			DestinationHistoryInfo dhi = new DestinationHistoryInfo();
			// The cache key is the uppercased MD5 of the key HistoryManager builds from the
			// record.
			dhi.setAddress(UUIDMaker.md5(
					HistoryManager.getInstance().buildDestinationKey(history))
					.toUpperCase());
			dhi.setName(history.getName());
			dhi.setPoint(history.getLocation());
			HistoryManager hm = HistoryManager.getInstance();
			hm.putDestinationHistory(dhi);
		}
	}

	/**
	 * 转向常用地点页面
	 */
	public final void openCommonPlaces() {
		// Uses the same start and end extra keys that loadFromIntent reads on a bubble launch.
		Intent intent = new Intent(activity15,RouteCommonUsePlaceActivity.class);
		PoiInfoBO start = (PoiInfoBO) entranceData.getStartPoi();
		PoiInfoBO end = (PoiInfoBO) entranceData.getEndPoi();
		intent.putExtra("startName", start.getName());
		intent.putExtra("startLat", start.getLatitude());
		intent.putExtra("startLon", start.getLongitude());
		intent.putExtra("endName", end.getName());
		intent.putExtra("endLat", end.getLatitude());
		intent.putExtra("endLon", end.getLongitude());
		activity15.startActivity(intent);
	}

	/**
	 * 异步得到历史记录
	 */
	public final void requestHistory(){
		// Loads history in the background, and onComplete receives the result.
		RequestHisDestionTask task =new RequestHisDestionTask();
		task.setListener(this);
		task.execute();
		
	}
	
	/**
	 * 当检索历史目的地结束
	 * 
	 * @param beans
	 */
	@Override
	public final void onComplete(ArrayList<HistoryDestinationBean> beans) {
		// A null result leaves the previous history, and the list selectHistoryDestination
		// indexes, unchanged.
		if (beans != null) {
			activity15.showHistory(beans);
			entranceData.setHistory(beans);
		}
	}

	
	@Override
	public final void onDriveRouteResult(boolean successful) {
		dismissProgressDialog();
		if (successful) {
			
			// On success the end is refreshed from the engine's calc info, so the stored end
			// matches what was actually calculated.
			entranceData.getEndPoi().setName(
					RouteGuideBusiness.getCalcInfo().getEndName());
			entranceData.getEndPoi().setLatitude(
					RouteGuideBusiness.getCalcInfo().getEndPoint().latitude);
			entranceData.getEndPoi().setLongitude(
					RouteGuideBusiness.getCalcInfo().getEndPoint().longitude);

			RouteEntranceActivity caller =(RouteEntranceActivity) activity15;
			int selectedIndex = entranceData.getSelectedIndex();
			Intent intent = new Intent(caller, RouteDriveAllRouteActivity.class);
			// The selected drive mode travels to the route list screen as calcType.
			intent.putExtra("calcType", selectedIndex);
			caller.startActivity(intent);
		} else {
			showToastById(activity15, R.string.system_no_found_suit_route);
		}

		// The idle flag is reset and history saved whatever the outcome, failures included, unless
		// the end matches a common place.
		requestIdle = true;
		if(!isEndInCommonPlaces()) {
			saveHistory();
		}
	}

	@Override
	public final void onResult(int count,int statusCode) {
		dismissProgressDialog();
		// 0: 成功, 1: 无合适路线, 2: 网络错误
		if (statusCode == 0) {
			String start = entranceData.getStartPoi().getName();
			String end = getPoiDisplayName(entranceData.getEndPoi());
			RouteEntranceActivity caller =(RouteEntranceActivity) activity15;
			int selectedIndex = entranceData.getSelectedIndex();
			// the list screen reads the plans of its strategy from RouteManager
			RouteManager.getInstance().getBusResultMap().put(
					UserConfigManager.getInstance().getUserPreferences().getBusCalc(),
					BusRouteManager.getBusRouteResult(selectedIndex));
			Intent intent = new Intent(caller,RouteBusAllRouteListActivity.class);
			intent.putExtra("startAndEndName", new String[] { start, end });
			intent.putExtra("calcType", selectedIndex);
			// Request code 10 identifies the bus list screen when it returns to the activity.
			caller.startActivityForResult(intent, 10);
		} else if (statusCode == 1) {
			showToastById(activity15, R.string.system_no_found_suit_route);
		} else if (statusCode == 2) {
			showToastById(activity15, R.string.route_calc_rslt_error_net);
		}

		requestIdle = true;
		if(!isEndInCommonPlaces()) {
			saveHistory();
		}
	}

	
	@Override
	public final void onCalcFinished(int count,int statusCode) {
		dismissProgressDialog();
		// 0: 成功, 1: 无合适路线, 2: 网络错误
		if (statusCode == 0) {
			String start = entranceData.getStartPoi().getName();
			String end = getPoiDisplayName(entranceData.getEndPoi());
			RouteEntranceActivity caller =activity15;
			int selectedIndex = entranceData.getSelectedIndex();
			// the walk screen reads the route and its ends from RouteManager
			RouteManager routes = RouteManager.getInstance();
			// Unlike the bus path, the walk result is stored directly, and the names of both ends
			// go into the primary and secondary plans.
			routes.setWalkResult(WalkRouteManager.getWalkRouteResult(selectedIndex));
			routes.getPrimaryPlan().setParkingName(start);
			routes.getSecondaryPlan().setParkingName(end);
			Intent intent = new Intent(caller,RouteWalkDetailListActivity.class);
			intent.putExtra("startAndEndName", new String[] { start, end });
			intent.putExtra("calcType", selectedIndex);
			// Request code 20 identifies the walk detail screen when it returns to the activity.
			caller.startActivityForResult(intent, 20);
		} else if (statusCode == 1) {
			showToastById(activity15, R.string.system_no_found_suit_route);
		} else if (statusCode == 2) {
			showToastById(activity15, R.string.route_calc_rslt_error_net);
		}

		requestIdle = true;
		if(!isEndInCommonPlaces()) {
			saveHistory();
		}
	}

	
	/**
	 * 判断终点是否在常用地点中
	 * 
	 * @return		true代表在常用地点中
	 */
	private boolean isEndInCommonPlaces() {
		
		// Depends on commonPlaces from the last loadCommonPlaces call; before that call the list
		// is empty and this returns false.
		boolean inCommon = false;
		PoiInfoBO end = entranceData.getEndPoi();
		for(PlaceInfo place : commonPlaces) {
			// Coordinates are compared exactly. The home and company placeholders carry the
			// default coordinates, so an end point with the same values also counts as a
			// common place.
			if(place.getLat() == end.getLatitude() && place.getLon() == end.getLongitude()){
				inCommon = true;
				break;
			}
		}
		return inCommon;
	}
	
	/**
	 * 获取显示名称，优先使用标签
	 * 
	 * @param poiInfo
	 * @return
	 */
	private static String getPoiDisplayName(PoiInfoBO poiInfo) {
		// TextUtils.isEmpty treats both null and "" as no tag, so the name is used.
		return TextUtils.isEmpty(poiInfo.getTag()) ? poiInfo.getName()
				: poiInfo.getTag();
	}

	
	public final RouteEntranceVO getViewData(){
		// Returns the live VO rather than a copy, so changes made through it affect this helper.
		return entranceData;
	}
	
}
