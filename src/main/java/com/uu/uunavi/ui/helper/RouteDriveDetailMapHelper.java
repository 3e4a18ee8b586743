/*
 * Drives the map screen that shows one calculated driving route together with its turn-by-turn
 * detail points. The helper reads the chosen route from the launching intent, then builds, shows
 * and hides overlays on the activity's map view: the route line, the start and end markers, the
 * detail-point icons and a single "current" marker for the selected point. Every built overlay and
 * value is kept in mapVo, so each show or hide method works on whatever its build method stored
 * there. readIntentExtras must run first, buildDetailOverlay before the detail show/visibility
 * calls, and createPopupContent before showCurrentMarker.
 */
package com.uu.uunavi.ui.helper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.SparseArray;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.geometry.bean.GeoRect;
import com.uu.guide.RouteGuideBusiness;
import com.uu.guide.bean.DriveAllRouteInfo;
import com.uu.guide.bean.DriveRouteCalcInfo;
import com.uu.guide.bean.DriveRouteDetailInfo;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.CalcPointOverlayBO;
import com.uu.uunavi.biz.bo.IconInfoBO;
import com.uu.uunavi.biz.bo.RouteDetailInfoOverlayBO;
import com.uu.uunavi.biz.bo.RouteOverlayBO;
import com.uu.uunavi.biz.route.RouteDriveCalcManager;
import com.uu.uunavi.biz.route.RouteGuideManager;
import com.uu.uunavi.ui.RouteDriveDetailActivity;
import com.uu.uunavi.ui.RouteDriveDetailMapActivity;
import com.uu.uunavi.ui.vo.route.RouteDriveDetailMapVO;
import com.uu.uunavi.ui.widget.popup.PopupContent;

import java.util.ArrayList;
import java.util.List;

public class RouteDriveDetailMapHelper extends BaseRouteGuideHelper {

	private RouteDriveDetailMapActivity mapActivity;
	/**
	 * Stays null until createPopupContent runs. showCurrentMarker reads items from it by index.
	 */
	private PopupContent<DriveRouteDetailInfo> popupContent;

	private RouteDriveDetailMapVO mapVo; //地图Bean
	private RouteDriveCalcManager calcManager; //路线管理类
	private RouteGuideManager guideManager; //路线引导类
	
	
	public RouteDriveDetailMapHelper(RouteDriveDetailMapActivity activity) {
		super(activity);
		this.mapActivity = (RouteDriveDetailMapActivity) activity;
		mapVo = new RouteDriveDetailMapVO();
		calcManager = new RouteDriveCalcManager();
		guideManager = new RouteGuideManager();
	}

	public void readIntentExtras() {
		// 从上一层的界面获取数据
		Intent intent = mapActivity.getIntent();
		// The "calcType" extra is stored as the segment index and defaults to 1. The "sourceType"
		// extra below is stored as the point count and defaults to 21.
		int segmentIndex = intent.getIntExtra("calcType",
						1); // 路径类型
		int pointIndex = intent.getIntExtra("index", 0);

		int pointCount = intent.getIntExtra("sourceType",
				21);

		mapVo.setPointCount(pointCount);
		mapVo.setSegmentIndex(segmentIndex); // 设置segmentIndex的
		mapVo.setPointIndex(pointIndex);

		// The whole-route info and the calc info are looked up by segment index. zoomToRoute and
		// createCalcPointOverlay depend on them, so they must not run before this method.
		mapVo.setAllRouteInfo(RouteGuideBusiness
				.getAllRouteInfo(mapVo.getSegmentIndex()));

		mapVo.setCalcInfo(RouteGuideBusiness.getCalcInfo());
	}

	/**
	 * Builds the route overlay but does not put it on the map; showRouteOverlay does that. It also
	 * stores the calc info again from RouteGuideBusiness.
	 */
	public void buildRouteOverlay() {
		// 创建路径概览覆盖物
		RouteOverlayBO routeOverlay = new RouteOverlayBO(
				mapVo.getSegmentIndex(), mapActivity.getOverlayParams());
		
		// 设置路径覆盖物
		RouteDriveCalcManager.updateOverlayVisibility(routeOverlay, mapVo.getAllRouteInfo());
		RouteDriveCalcManager.loadRouteOverlay(routeOverlay, mapVo.getSegmentIndex());
		RouteDriveCalcManager.loadSecondaryOverlay(routeOverlay, mapVo.getSegmentIndex());
		// Marks the overlay as the selected route before it is stored and shown.
		routeOverlay.setSelected(true);

		mapVo.setRouteOverlay(routeOverlay);

		// 获取计算结果
		DriveRouteCalcInfo calcInfo = RouteGuideBusiness.getCalcInfo();
		mapVo.setCalcInfo(calcInfo);
	}

	public void showRouteOverlay() {
		RouteOverlayBO routeOverlay = mapVo.getRouteOverlay();
		if (routeOverlay != null && mapActivity.getMapView() != null) {
			// The route overlay gets layer 101 each time it is shown, just before it is added.
			routeOverlay.setLayer(101);
			mapActivity.getMapView().addRouteOverlay(routeOverlay);
			mapActivity.getMapView().refresh();
		}
	}

	public void hideRouteOverlay() {
		RouteOverlayBO routeOverlay = mapVo.getRouteOverlay();
		if (routeOverlay != null) {
			mapActivity.getMapView().removeRouteOverlay(routeOverlay);
		}

		// The reference is cleared even when nothing was removed. A later showRouteOverlay then
		// does nothing until buildRouteOverlay runs again.
		mapVo.setRouteOverlay(null);
	}

	public void zoomToRoute() {
		// 缩放至全局
		DriveAllRouteInfo allRouteInfo = mapVo.getAllRouteInfo();
		// The rectangle spans only the route's start and end points. The map zooms to fit those
		// two points.
		GeoRect geoRect = new GeoRect(allRouteInfo.getStartPoint(),
				allRouteInfo.getEndPoint());
		mapActivity.getMapView().getController().zoomToRect(geoRect);
	}

	public void createCalcPointOverlay() {
		CalcPointOverlayBO calcPointOverlay = new CalcPointOverlayBO(mapActivity);
		DriveRouteCalcInfo calcInfo = mapVo.getCalcInfo();
		// Start and end positions and names come from the calc info stored in mapVo. The last
		// argument is passed as null.
		calcPointOverlay.setPoints(calcInfo.getStartPoint(), calcInfo.getEndPoint(),
				calcInfo.getStartName(), calcInfo.getEndName(), null);
		mapVo.setCalcPointOverlay(calcPointOverlay);
	}

	public void showCalcPointOverlay() {
		CalcPointOverlayBO calcPointOverlay = mapVo.getCalcPointOverlay();
		if (calcPointOverlay != null && mapActivity.getMapView() != null) {
			mapActivity.getMapView().getOverlays().add(calcPointOverlay);
			mapActivity.getMapView().refresh();
		}
	}

	public void hideCalcPointOverlay() {
		CalcPointOverlayBO calcPointOverlay = mapVo.getCalcPointOverlay();
		if (calcPointOverlay != null) {
			// Checking contains before remove means a hide after an earlier hide, or before any
			// show, just clears the stored reference.
			if (mapActivity.getMapView().getOverlays().contains(calcPointOverlay)) {
				mapActivity.getMapView().getOverlays().remove(calcPointOverlay);
			}
		}

		mapVo.setCalcPointOverlay(null);
	}

	public void buildDetailOverlay() {
		// 算路细节信息
		ArrayList<DriveRouteDetailInfo> details = RouteGuideBusiness
				.getDetailInfos(mapVo.getSegmentIndex());
		// The details list is kept in mapVo, so the popup items built later follow the same order
		// as the icons added here.
		mapVo.setDetailInfos(details);
		// 创建路线详情覆盖物
		RouteDetailInfoOverlayBO detailsOverlay = new RouteDetailInfoOverlayBO(
				mapActivity, mapVo.getSegmentIndex());
		List<IconInfoBO> iconInfos = new ArrayList<IconInfoBO>();
		SparseArray<BitmapDrawable> icons = new SparseArray<BitmapDrawable>();
		// Icons are cached by detail type, so every point of one type shares one bitmap. For types
		// 39, 39, 40, two arrows are created and the second 39 reuses the first. Only the icon
		// that created a bitmap is flagged true.
		for (DriveRouteDetailInfo detail : details) {
			IconInfoBO iconInfo = new IconInfoBO();
			iconInfo.setTitle(detail.getName());
			// 同一类型的点共用同一个图标
			BitmapDrawable iconDrawable = icons.get(detail.getType());
			if (iconDrawable == null) {
				Bitmap b = RouteDetailInfoOverlayBO.createGuideArrow(mapActivity,
						detail.getType(), R.drawable.guide_bg);
				iconDrawable = new BitmapDrawable(b);
				icons.put(detail.getType(), iconDrawable);
				iconInfo.setIcon(iconDrawable, true);
			} else {
				iconInfo.setIcon(iconDrawable, false);
			}
			iconInfo.setPoint(detail.getPoint());
			iconInfos.add(iconInfo);
		}
		detailsOverlay.addIcons(iconInfos);
		// The flag is set to true before the overlay is actually added by showDetailOverlay.
		// updateDetailOverlayVisibility treats true as "on the map".
		detailsOverlay.highlighted = true;

		mapVo.setDetailOverlay(detailsOverlay);
		detailsOverlay.setTabListener(tabListener);
	}

	public void createPopupContent() {
		// The popup gets the same details list by constructor and by setItems. Index n in the
		// popup is detail n, matching icon n.
		popupContent = new PopupContent<DriveRouteDetailInfo>(
				mapVo.getDetailInfos());

		popupContent.setItems(mapVo.getDetailInfos());
	}

	public void showDetailOverlay() {
		mapActivity.getMapView().getOverlays().add(mapVo.getDetailOverlay());
		mapActivity.getMapView().refresh();
	}

	public void hideDetailOverlay() {
		RouteDetailInfoOverlayBO detailsOverlay = mapVo.getDetailOverlay();
		if (detailsOverlay != null) {
			if (mapActivity.getMapView().getOverlays().contains(detailsOverlay)) {
				mapActivity.getMapView().getOverlays().remove(detailsOverlay);
			}
		}
		mapVo.setDetailOverlay(null);
	}

	/**
	 * 根据地图比例尺显示或隐藏详情覆盖物
	 */
	public void updateDetailOverlayVisibility() {
		// Needs buildDetailOverlay to have run. Below a map scale of 1000 the overlay is added;
		// otherwise it is removed. The highlighted flag guards both branches, so repeated calls at
		// one scale change nothing. For example, scale 500 with the flag false adds the overlay
		// once, and later calls at 500 skip.
		if (mapActivity.getMapView().mapState.scale < 1000) {
			RouteDetailInfoOverlayBO detailsOverlay = mapVo.getDetailOverlay();
			if (!detailsOverlay.highlighted) {
				detailsOverlay.markDirty();
				mapActivity.getMapView().getOverlays().add(detailsOverlay);
				detailsOverlay.highlighted = true;
				mapActivity.getMapView().refresh();
			}
		} else {
			RouteDetailInfoOverlayBO detailsOverlay = mapVo.getDetailOverlay();
			if (detailsOverlay.highlighted) {
				detailsOverlay.markDirty();
				mapActivity.getMapView().getOverlays().remove(detailsOverlay);
				detailsOverlay.highlighted = false;
				mapActivity.getMapView().refresh();
			}
		}
	}

	/**
	 * One listener is shared by the detail overlay and the current-marker overlay. A tap on either
	 * selects the list item, scrolls to it and moves the current marker.
	 */
	RouteDetailInfoOverlayBO.OnTabListener tabListener = new RouteDetailInfoOverlayBO.OnTabListener() {
		@Override
		public void onTabSelected(int index) {
			// 选中图标到列表
			mapActivity.selectItem(index); //选中第几个点
			mapActivity.scrollToItem(index); //滑动这个点
			showCurrentMarker(index);
		}
	};

	/**
	 * 当前最选中的item
	 * 
	 * @param index
	 */
	public void showCurrentMarker(int index) {
		// The index is used against popupContent, so createPopupContent must have run first.
		DriveRouteDetailInfo routeDetailInfo = popupContent.getItem(index);
		GeoPoint point = routeDetailInfo.getPoint();
		RouteDetailInfoOverlayBO altDetailsOverlay = mapVo.getAltDetailOverlay();
		// The first call creates a separate overlay with a single icon. Its z-order is one more
		// than the detail overlay's, so the detail overlay must already exist. Later calls only
		// replace that icon.
		if (altDetailsOverlay == null) {
			// 创建替代图标覆盖物(用来显示选中状态的marker)
			altDetailsOverlay = new RouteDetailInfoOverlayBO(
					mapActivity, 3);
			IconInfoBO iconInfo = new IconInfoBO();
			iconInfo.setPoint(point);
			Bitmap b = RouteDetailInfoOverlayBO.createGuideArrow(mapActivity, 
					routeDetailInfo.getType(), R.drawable.guide_current_bg);
			iconInfo.setIcon(new BitmapDrawable(b), true);
			altDetailsOverlay.addIcon(iconInfo);
			altDetailsOverlay.setZOrder(mapVo.getDetailOverlay().getZOrder() + 1);
			altDetailsOverlay.setTabListener(tabListener);
			
			mapVo.setAltDetailOverlay(altDetailsOverlay);
			mapActivity.getMapView().getOverlays().add(altDetailsOverlay);
		} else {
			IconInfoBO iconInfo = new IconInfoBO();
			iconInfo.setPoint(point);
			Bitmap b = RouteDetailInfoOverlayBO.createGuideArrow(
					mapActivity, routeDetailInfo.getType(), 
					R.drawable.guide_current_bg);
			iconInfo.setIcon(new BitmapDrawable(b), true);
			// Swaps in the newly selected point and its arrow, drawn on the current background,
			// instead of adding a second icon.
			altDetailsOverlay.replaceIcon(iconInfo);
		}
		mapActivity.getMapView().refresh();
	}

	public void hideCurrentMarker() {
		RouteDetailInfoOverlayBO altDetailsOverlay = mapVo.getAltDetailOverlay();
		if (altDetailsOverlay != null) {
			if (mapActivity.getMapView().getOverlays().contains(altDetailsOverlay)) {
				mapActivity.getMapView().getOverlays().remove(altDetailsOverlay);
			}
		}
		// Clearing the reference makes the next showCurrentMarker build a new overlay.
		mapVo.setAltDetailOverlay(null);
	}

	/**
	 * Returns the "index" intent extra, which defaults to 0.
	 */
	public int getSelectedIndex() {
		return mapVo.getPointIndex();
	}

	public PopupContent<DriveRouteDetailInfo> getPopupContent() {
		return popupContent;
	}

	/**
	 * Maps an action code to a guide-code drawable. Any code not listed, including unknown ones,
	 * falls back to the straight-ahead icon.
	 */
	public static int getGuideIconRes(int actionType) {
		int iconRes = R.drawable.green_guidecode_straight; // 默认直行

		switch (actionType) {
		case 24: // 右前方，成为现在的右直行
		case 34:
		case 37: // 右直行
			iconRes = R.drawable.green_guidecode_rightforward;
			break;
		case 25: // 左前方，成为现在的左直行
		case 35:
		case 38: // 左直行
			iconRes = R.drawable.green_guidecode_leftforward;
			break;
		case 252: // 到达目的地
			iconRes = R.drawable.green_guidecode_dest;
			break;
		case 255: // 机动信息
			iconRes = R.drawable.green_guidecode_ra;
			break;
		case 39: // 右转
		case 41: // 成为现在的大右转
		case 46: // 大右转
			iconRes = R.drawable.green_guidecode_right;
			break;
		case 40: // 左转
		case 42: // 成为现在的大左转
		case 47: // 大左转
			iconRes = R.drawable.green_guidecode_left;
			break;
		case 43: // 成为现在的右后方（右回头），成为右回头
			iconRes = R.drawable.green_guidecode_rightback;
			break;
		case 44: // 成为现在的左后方（左回头），成为现在的左回头
			iconRes = R.drawable.green_guidecode_leftback;
			break;
		case 45: // 成为现在的大左回头，成为大左回头
		case 53: // 左回头
			iconRes = R.drawable.green_guidecode_leftturnback;
			break;
		case 52: // 右回头
			iconRes = R.drawable.green_guidecode_rightturnback;
			break;
		case 249: // 隧道
			iconRes = R.drawable.green_guidecode_tunnel;
			break;
		case 250: // 收费站
			iconRes = R.drawable.green_guidecode_tollgate;
			break;
		case 230:
			iconRes = R.drawable.green_guidecode_passpoint;
			break;

		default:
			break;
		}
		return iconRes;
	}

	/**
	 * 对返回按钮的初始化，设置成与父类不一样的处理方式
	 */
	@Override
	public void goBack() {
		// Finishes this activity after the base handling. It then passes the detail-list activity
		// class to addExemptActivities.
		super.goBack();
		mapActivity.finish();
		mapActivity.addExemptActivities(new Class[] { RouteDriveDetailActivity.class });
	}
	
	public RouteDriveDetailMapVO getMapVo() {
		return mapVo;
	}

}
