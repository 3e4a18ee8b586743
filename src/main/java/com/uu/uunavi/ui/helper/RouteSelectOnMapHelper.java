/*
 * Backs a map screen for choosing a route point. It reads start, end and target-point data from
 * the launching Intent into a RouteSelectOnMapVO, draws start, end and cached pass points as one
 * overlay, and shows the user's bookmarks as tappable markers. loadIntentData must run first,
 * because buildCalcOverlay, centerOnStartPoint and loadMarkPoints read the VO fields it fills, and
 * buildCalcOverlay must run before addCalcOverlayToMap. Popup show and hide calls hide the bottom
 * tip and hand off to RoutePositionPopupHelper, and release shows the tip again.
 */
package com.uu.uunavi.ui.helper;

import android.content.Intent;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.guide.bean.RouteCalcPassPoint;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.AddMarkOverlayBo;
import com.uu.uunavi.biz.bo.CalcPointOverlayBO;
import com.uu.uunavi.biz.bo.IconOverlayBO;
import com.uu.uunavi.biz.bo.MarkPointOverlayBo;
import com.uu.uunavi.biz.bo.UserDataInfoBo;
import com.uu.uunavi.biz.bo.UserMarkPointInfoBo;
import com.uu.uunavi.biz.bo.UserMarkPointResultBo;
import com.uu.uunavi.biz.mine.mark.CloudMarkPointService;
import com.uu.uunavi.biz.route.RoutePassPointCache;
import com.uu.uunavi.ui.RouteSelectOnMapActivity;
import com.uu.uunavi.ui.adapter.popup.NormalContentAdapter;
import com.uu.uunavi.ui.helper.popup.PopupHelper;
import com.uu.uunavi.ui.helper.popup.RoutePositionPopupHelper;
import com.uu.uunavi.ui.vo.route.RouteSelectOnMapVO;
import com.uu.uunavi.util.PublicTransitUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RouteSelectOnMapHelper extends MapHelper implements
		IconOverlayBO.IIconTapLinstener {

	private RouteSelectOnMapActivity activity;
	private RouteSelectOnMapVO routeVO;

	private RoutePositionPopupHelper positionPopupHelper;

	public RouteSelectOnMapHelper(RouteSelectOnMapActivity activity) {
		super(activity);
		this.activity = activity;
		positionPopupHelper = new RoutePositionPopupHelper(activity);
		// Data download stays enabled only when pointType is none of 0, 10, 11 or 12 and
		// parentSourceType is present and not 12. For example, pointType 5 with parentSourceType 3
		// enables it, while a missing parentSourceType defaults to 12 and disables it.
		boolean enabled = true;
		Intent intent = this.activity.getIntent();
		int pointType = intent.getIntExtra("pointType", 0);
		if (pointType == 0 || pointType == 10 || pointType == 11
				|| pointType == 12) {
			enabled = false;
		} else if (intent.getIntExtra("parentSourceType", 12) == 12) {
			enabled = false;
		}

		positionPopupHelper.setDataDownloadEnabled(enabled);
		routeVO = new RouteSelectOnMapVO();
	}

	/**
	 * 加载路线选点信息
	 */
	public void loadIntentData() {

		Intent intent = activity.getIntent();

		// Generic VO fields carry route data here: pageNumber and pageSize hold the start latitude
		// and longitude, category holds the end name, and radius and maxResults hold the end
		// latitude and longitude.
		routeVO.setSearchMode(intent.getIntExtra("pointType", 0));
		routeVO.setPoiName(intent.getStringExtra("startName"));
		routeVO.setPageNumber(intent.getIntExtra("startLat", 0));
		routeVO.setPageSize(intent.getIntExtra("startLon", 0));

		routeVO.setCategory(intent.getStringExtra("endName"));
		routeVO.setRadius(intent.getIntExtra("endLat", 0));
		routeVO.setMaxResults(intent.getIntExtra("endLon", 0));

		// sourceType decides the target point. Type 10 takes the lat and lon extras plus address
		// and name, and type 11 copies the start coordinates. Any other type leaves the point at
		// (0,0), which centerOnStartPoint treats as no point.
		int pointType = intent.getIntExtra("sourceType", 10);
		routeVO.setZoomLevel(pointType);// 复用zoomLeve作为点类型

		GeoPoint point = new GeoPoint(0, 0);
		if (pointType == 10) {
			point.latitude = intent.getIntExtra("lat", 0);
			point.longitude = intent.getIntExtra("lon", 0);
		} else if (pointType == 11) {
			point.latitude = routeVO.getPageNumber();
			point.longitude = routeVO.getPageSize();
		}
		if (pointType == 10) {
			routeVO.setAddress(intent.getStringExtra("address"));
			routeVO.setKeyword(intent.getStringExtra("name"));
		}
		routeVO.setLocation(point);
	}

	public void buildCalcOverlay() {

		CalcPointOverlayBO calcPointOverlay = new CalcPointOverlayBO(activity);

		GeoPoint startPoint = new GeoPoint(routeVO.getPageNumber(),
				routeVO.getPageSize());
		GeoPoint endPoint = new GeoPoint(routeVO.getRadius(),
				routeVO.getMaxResults());
		String strStartName = routeVO.getPoiName();
		String strEndName = routeVO.getCategory();
		List<RouteCalcPassPoint> midPoints = new ArrayList<RouteCalcPassPoint>();

		// 获得中间用户选择的几个点
		Map<Integer, RouteCalcPassPoint> passPoints = RoutePassPointCache
				.getInstance().getPassPoints();
		// Cache keys 10, 11 and 12 are read in this order, so the pass points keep their sequence.
		// Missing keys are skipped, so the list holds zero to three points.
		RouteCalcPassPoint fristPassPoint = passPoints
				.get(10);
		if (fristPassPoint != null) {
			midPoints.add(fristPassPoint);
		}
		RouteCalcPassPoint secondPassPoint = passPoints
				.get(11);
		if (secondPassPoint != null) {
			midPoints.add(secondPassPoint);
		}
		RouteCalcPassPoint thirdPassPoint = passPoints
				.get(12);
		if (thirdPassPoint != null) {
			midPoints.add(thirdPassPoint);
		}
		calcPointOverlay.showRoutePoints(startPoint, endPoint, strStartName,
				strEndName, midPoints);

		routeVO.setCalcPointOverlay(calcPointOverlay);
	}

	/**
	 * 增加自算点覆盖物
	 */
	public void addCalcOverlayToMap() {

		CalcPointOverlayBO calcPointOverlay = routeVO.getCalcPointOverlay();
		if (calcPointOverlay != null && activity.getMapView() != null) {

			activity.getMapView().getOverlays().add(calcPointOverlay);
			activity.getMapView().refresh();
		}
	}

	/**
	 * 地图移动至起点位置
	 */
	public void centerOnStartPoint() {
		GeoPoint startPoint = routeVO.getLocation();
		// A zero in either coordinate counts as unset, so the map keeps its current center.
		if (startPoint.latitude == 0 || startPoint.longitude == 0) {
			return;
		}
		activity.getMapView().getStatusController().setCenter(startPoint, true);
	}

	/**
	 * 加载书签类型点
	 */
	public void loadMarkPoints() {

		UserMarkPointResultBo markInfo = CloudMarkPointService
				.queryMarkPoints(55, true);

		// Each returned bookmark gets the mark drawable before the list is handed to the overlay,
		// so the overlay and the VO share the same list and indexes.
		routeVO.setUserMarks(markInfo.getPoints());

		MarkPointOverlayBo markOverlayBo = new AddMarkOverlayBo(activity,
				markTapListener);

		for (UserMarkPointInfoBo p : routeVO.getUserMarks()) {
			p.setIcon(activity.getResources().getDrawable(
					R.drawable.layer_mark));
		}
		// 设置书签覆盖物
		markOverlayBo.addMarkPoints(routeVO.getUserMarks());
		routeVO.setMarkOverlay(markOverlayBo);
		getMapView().getOverlayManager().addOverlay(markOverlayBo);

		// 查找与当前位置相同的书签下标，找不到时为0
		GeoPoint targetPoint = routeVO.getLocation();
		ArrayList<UserMarkPointInfoBo> markPoints = routeVO.getUserMarks();
		int size = markPoints.size();
		int targetIndex = 0;
		// The match needs exact equality of both integer coordinates, and the first match wins.
		// The found index is stored in the reused sourceType field.
		for (int i = 0; i < size; i++) {
			GeoPoint p = markPoints.get(i).location;
			if (p.latitude == targetPoint.latitude
					&& p.longitude == targetPoint.longitude) {
				targetIndex = i;
				break;
			}
		}
		routeVO.setSourceType(targetIndex);
	}

	/**
	 * tapIndex is used as an index into routeVO's bookmark list, so this listener depends on
	 * loadMarkPoints having filled that list in the same order as the overlay.
	 */
	private AddMarkOverlayBo.MarkOnTapListener markTapListener = new AddMarkOverlayBo.MarkOnTapListener() {

		@Override
		public void onTap(int tapIndex) {
			activity.showPopupView(tapIndex);

			UserDataInfoBo markPoint = routeVO.getUserMarks().get(tapIndex);
			showPointIcon(markPoint.location, 6, false);

		}

	};

	/**
	 * This has the same effect as the bookmark listener: it opens the popup for the index and
	 * shows the point's icon, using 6 and false as arguments.
	 */
	@Override
	public void onTap(int index) {
		activity.showPopupView(index);
		UserDataInfoBo poi = (UserDataInfoBo) routeVO.getUserMarks().get(index);
		showPointIcon(poi.location, 6,
				false);
	}

	public RouteSelectOnMapVO getRouteVO() {
		return routeVO;
	}

	@Override
	public void showInPopup(PopupHelper helper, NormalContentAdapter adapter,
			Object settingsData) {
		// The bottom tip is hidden through runOnUiThread, while the popup helper call runs right
		// away on the calling thread without waiting for it.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.hideBottomTip();
			}
		});
		positionPopupHelper.onAction(adapter, settingsData);
	}

	@Override
	public void hideInPopup(PopupHelper helper, NormalContentAdapter adapter,
			Object settingsData) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.hideBottomTip();
			}
		});
		positionPopupHelper.showAlternatePopup(adapter, settingsData);
	}

	@Override
	public void release() {
		// For point type 10, which is stored in zoomLevel, release returns early and skips both
		// showing the bottom tip and super.release().
		if (routeVO.getZoomLevel() == 10) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.showBottomTip();
			}
		});
		super.release();
	}

	/**
	 * For public transit types, the name is parsed and only its name part is returned. Any other
	 * name is returned unchanged.
	 */
	public static String toDisplayName(int type, String name) {
		if (PublicTransitUtil.isPublicTransitType(type)) {
			return PublicTransitUtil.parse(name).name;
		} else {
			return name;
		}
	}

}
