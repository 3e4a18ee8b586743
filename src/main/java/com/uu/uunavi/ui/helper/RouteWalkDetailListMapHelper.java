/*
 * Drives the walking-route detail map screen: it reads the chosen route and the start and end
 * names from the launching intent, then draws that route, its origin and destination markers and
 * one icon per route step as map overlays. Each overlay is kept in the screen's view object so the
 * later hide and remove calls can find it. Tapping a step icon goes through a shared tab listener,
 * which opens the activity's popup for that step and lays a highlighted icon over it. Zoom changes
 * add or drop the step overlay around a scale threshold, and a recalculation from the current
 * position reports back through onCalcFinished once the listener is registered.
 */
package com.uu.uunavi.ui.helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.uu.common.beans.LocationInt;
import com.uu.common.geometry.bean.GeoPoint;
import com.uu.rm.routematch.MatchingModle;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.CalcPointOverlayBO;
import com.uu.uunavi.biz.bo.IconInfoBO;
import com.uu.uunavi.biz.bo.WalkRouteDetailInfoOverlayBO;
import com.uu.uunavi.biz.bo.WalkRouteOverlayBO;
import com.uu.uunavi.biz.location.LocationManager;
import com.uu.uunavi.biz.route.bo.WalkAllRouteInfo;
import com.uu.uunavi.biz.route.bo.WalkRouteCalcInfo;
import com.uu.uunavi.biz.route.bo.WalkRouteDetailInfo;
import com.uu.uunavi.biz.route.walk.WalkCalcListener;
import com.uu.uunavi.biz.route.walk.WalkRouteManager;
import com.uu.uunavi.ui.RouteWalkDetailListMapActivity;
import com.uu.uunavi.ui.adapter.popup.NormalContentAdapter;
import com.uu.uunavi.ui.base.MapActivity;
import com.uu.uunavi.ui.helper.popup.PopupHelper;
import com.uu.uunavi.ui.helper.popup.PromptPopupHelper;
import com.uu.uunavi.ui.vo.route.RouteWalkDetailListMapVO;
import com.uu.uunavi.util.DistanceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The helper class for {@link com.uu.uunavi.ui.RouteWalkDetailListMapActivity}
 * 
 * @file RouteWalkDetailListMapHelper.java
 */
public class RouteWalkDetailListMapHelper extends BaseRouteCalcHelper implements WalkCalcListener{
	
	/**
	 * The owning screen; every overlay change goes through its map view.
	 */
	private RouteWalkDetailListMapActivity activity17;
	/**
	 * Holds the screen state and the overlays currently drawn; each hide or remove method clears
	 * its overlay slot back to null.
	 */
	private RouteWalkDetailListMapVO mapVo;
	/**
	 * Taken from WalkRouteManager.getInstance(); supplies the current calculation, accepts new
	 * ones and holds the listener registration.
	 */
	private WalkRouteManager routeManager;
	/**
	 * Only stored and returned through the accessors below; no method here reads it.
	 */
	private int selectedIndex;
	
	/**
	 * Used by the inner PromptPopupMapHelper for both its show and hide callbacks.
	 */
	private PromptPopupHelper promptHelper ; // prompt popup helper
	

	public RouteWalkDetailListMapHelper(RouteWalkDetailListMapActivity activity) {
		super(activity);
		activity17 = activity;
		mapVo = new RouteWalkDetailListMapVO();
		routeManager = WalkRouteManager.getInstance();

		this.promptHelper = new PromptPopupHelper(activity17);
	}
	

	/**
	 * Must run before the show methods, because they all read the segment index stored here.
	 * "calcType" defaults to 4 and becomes the segment index, and "selectWalkDetailIndex" defaults
	 * to 0 and becomes the point count. The "startAndEndName" extra must hold at least two names.
	 */
	public final void loadIntentParams() {
		Intent intent = activity17.getIntent();
		int type = intent.getIntExtra("calcType", 4);
		int index = intent.getIntExtra("selectWalkDetailIndex", 0);
		mapVo.setSegmentIndex(type);
		mapVo.setPointCount(index);
		String[] names = intent.getStringArrayExtra("startAndEndName");
		mapVo.setStartName(names[0]);
		mapVo.setEndName(names[1]);
		mapVo.setViaName(mapVo.getStartName()+" > "+mapVo.getEndName());
		WalkAllRouteInfo routeInfo = WalkRouteManager.getRouteInfo(mapVo.getSegmentIndex());
		// Total time goes through integer division by 60, so 150 becomes 2 and the hint is the
		// prefix, then 2, then the minute string.
		mapVo.setHint("约"+routeInfo.getTotalTime()/60+activity17.getResources().getString(R.string.minute));
		mapVo.setSummary(DistanceUtil.formatApproxDistance(routeInfo.getTotalDistance()));
	}
	
	/**
	 * Builds the route overlay for the stored segment, lets the manager hide it for a short route
	 * before the points are drawn into it, then records it and adds it to the map view.
	 */
	public final void showWalkRoute() {
		WalkRouteOverlayBO overlay = new WalkRouteOverlayBO(mapVo.getSegmentIndex());

		WalkAllRouteInfo msg = WalkRouteManager.getRouteInfo(mapVo.getSegmentIndex());
		WalkRouteManager.hideOverlayIfShort(overlay, msg);
		WalkRouteManager.drawRoute(overlay, WalkRouteManager.getRoutePoints(mapVo.getSegmentIndex()));

		// final set
		mapVo.setRouteOverlay(overlay);
		activity17.getMapView().addRouteOverlay(overlay);
	}
	
	/**
	 * With nothing shown, this only resets the slot to null.
	 */
	public final void hideWalkRoute() {
		WalkRouteOverlayBO overlay = mapVo.getRouteOverlay();
		if (overlay != null) {
			activity17.getMapView().removeRouteOverlay(overlay);
		}
		mapVo.setRouteOverlay(null);
	}
	
	/**
	 * Markers come from the manager's current calculation, and the last argument is passed as
	 * null.
	 */
	public final void showCalcPoints() {
		CalcPointOverlayBO overlay = new CalcPointOverlayBO(activity17);
		WalkRouteCalcInfo calcInfo = routeManager.getCurrentCalc();
		overlay.showRoutePoints(calcInfo.getOrigin(), calcInfo.getDestination(), calcInfo.getOriginCity(), calcInfo.getDestinationCity(), null);
		
		// final set
		mapVo.setCalcPointOverlay(overlay);
		activity17.getMapView().getOverlays().add(overlay);
	}
	
	/**
	 * Re-adds the overlay kept by showCalcPoints rather than building a new one, and skips when
	 * none is stored or the map view is null.
	 */
	public final void restoreCalcPoints() {
		CalcPointOverlayBO overlay = mapVo.getCalcPointOverlay();
		if (overlay != null) {
			if (activity17.getMapView() != null) {
				activity17.getMapView().getOverlays().add(overlay);
			}
		}
	}

	/**
	 * The contains check keeps the remove from running on an overlay that is not on the map.
	 */
	public final void hideCalcPoints() {
		CalcPointOverlayBO overlay = mapVo.getCalcPointOverlay();
		if (overlay != null && activity17.getMapView().getOverlays().contains(overlay)) {
			activity17.getMapView().getOverlays().remove(overlay);
		}
		mapVo.setCalcPointOverlay(null);
		
	}
	
	/**
	 * Builds the step overlay and stores it, but does not put it on the map; addDetailOverlay must
	 * follow.
	 */
	public final void showWalkDetailOverlay() {
		// Create Icons
		WalkRouteDetailInfo[] details = WalkRouteManager.getRouteDetails(mapVo.getSegmentIndex());
		mapVo.setDetailInfos(details);
		
		WalkRouteDetailInfoOverlayBO overlay = new WalkRouteDetailInfoOverlayBO(activity17);
		Context context = activity17;
		List<IconInfoBO> iconList = new ArrayList<IconInfoBO>();
		Drawable compositionDrawable = null;
		for (int i = 0; i < details.length ; ++i) {
			IconInfoBO iconInfo = new IconInfoBO();
			iconInfo.setTitle(details[i].getName());
			// The first step gets the start icon, and the last gets its own composed bitmap built
			// with true. The middle steps share one drawable made on the first middle step, and
			// only that step passes true to setIcon. With 4 steps: 0 is start, 1 creates the
			// shared drawable (true), 2 reuses it (false), and 3 gets its own (true).
			if (i == 0) {
				Drawable iconDrawable = context.getResources().getDrawable(R.drawable.calc_point_start_no);
				iconInfo.setIcon(iconDrawable, false);
			} else if (i == (details.length - 1)) {
				Bitmap bg = WalkRouteDetailInfoOverlayBO.composeBitmap(context, R.drawable.guide_bg, true);
				compositionDrawable = new BitmapDrawable(bg);
				iconInfo.setIcon(compositionDrawable, true);
			} else {
				// the middle steps share one composed background
				if (compositionDrawable == null) {
					Bitmap bg = WalkRouteDetailInfoOverlayBO.composeBitmap(context, R.drawable.guide_bg, false);
					compositionDrawable = new BitmapDrawable(bg);
					iconInfo.setIcon(compositionDrawable, true);
				} else {
					iconInfo.setIcon(compositionDrawable, false);
				}
			}
			iconInfo.setPoint(details[i].getLocation());
			iconList.add(iconInfo);
		}
		overlay.addIcons(iconList);
		// updateOverlayByZoom reads this flag as whether the overlay is in the map's list.
		overlay.selected = true;
		
		// final set 
		mapVo.setDetailOverlay(overlay);
		overlay.setTabListener(tabListener);
	}
	
	/**
	 * Requires showWalkDetailOverlay to have stored the overlay; the refresh redraws it.
	 */
	public final void addDetailOverlay() {
		activity17.getMapView().getOverlays().add(mapVo.getDetailOverlay());
		activity17.getMapView().refresh();
	}
	
	public final void removeDetailOverlay() {
		WalkRouteDetailInfoOverlayBO overlay = mapVo.getDetailOverlay();
		if (overlay != null && activity17.getMapView().getOverlays().contains(overlay)) {
			activity17.getMapView().getOverlays().remove(overlay);
		}
		mapVo.setDetailOverlay(null);
	}
	
	/**
	 * The highlight lives in a separate overlay. The first call creates it one z-level above the
	 * step overlay, so the step overlay must exist. Later calls only replace its icon. index must
	 * be within the detail list.
	 */
	public final void showDetailItem(int index) {
		WalkRouteDetailInfo info = getDetailList().get(index);
		WalkRouteDetailInfoOverlayBO overlay = mapVo.getAltDetailOverlay();
		if (overlay == null) {
			overlay = new WalkRouteDetailInfoOverlayBO(activity17);
			IconInfoBO currentDetail = createDetailIcon(index, info);
			overlay.addIcon(currentDetail);
			overlay.setZIndex(mapVo.getDetailOverlay().getZIndex() + 1);
			overlay.setTabListener(tabListener);
			// final set 
			mapVo.setAltDetailOverlay(overlay);
			activity17.getMapView().getOverlays().add(overlay);
		} else {
			IconInfoBO currentDetail = createDetailIcon(index, info);
			overlay.replaceIcon(currentDetail);
		}
		activity17.getMapView().refresh();
	}	
	
	/**
	 * Clearing the slot makes the next showDetailItem build a fresh overlay.
	 */
	public final void hideCurrentDetailOverlay() {
		WalkRouteDetailInfoOverlayBO overlay = mapVo.getAltDetailOverlay();
		if (overlay != null && activity17.getMapView().getOverlays().contains(overlay)) {
			activity17.getMapView().getOverlays().remove(overlay);
		}
		mapVo.setAltDetailOverlay(null);
	}
	
	/**
	 * As with the normal icons, only the last step composes its background with true.
	 */
	private IconInfoBO createDetailIcon(int index, WalkRouteDetailInfo info){
		
		IconInfoBO currentDetail = new IconInfoBO();
		currentDetail.setPoint(info.getLocation());
		Bitmap temp;
		if ((getDetailList().size() - 1) == index) {
			temp = WalkRouteDetailInfoOverlayBO.composeBitmap(activity17, R.drawable.guide_current_bg, true);
		} else {
			temp = WalkRouteDetailInfoOverlayBO.composeBitmap(activity17, R.drawable.guide_current_bg, false); 
		}
		currentDetail.setIcon(new BitmapDrawable(temp), true);
		
		return currentDetail;
	}
	
	/**
	 * Returns -1 when no location is available; otherwise it returns addCalc's result, and the
	 * outcome arrives later through onCalcFinished.
	 */
	public final int calcWalkRoute() {
		WalkRouteCalcInfo oldCalcInfo = routeManager.getCurrentCalc();
		WalkRouteCalcInfo calcInfo = new WalkRouteCalcInfo();
		GeoPoint startPos = oldCalcInfo.getOrigin();
		
		LocationManager lm = LocationManager.getInstance();
		LocationInt myPosition = lm.getLocationInt();
		if(myPosition == null){
			return -1;
		}
		// A zero coordinate counts as no fix, so the old origin and start name are kept.
		if(myPosition.longitude != 0 && myPosition.latitude != 0){
			final String myPositionString = activity17.getResources().getString(R.string.routecalcmyposition);
	        GeoPoint startPoint = new GeoPoint(myPosition.latitude, myPosition.longitude);
	        startPos = startPoint;
	        mapVo.setStartName(myPositionString);
		}
		
		calcInfo.setOrigin(startPos);
		calcInfo.setDestination(oldCalcInfo.getDestination());
		calcInfo.setOriginCity(mapVo.getStartName());
		calcInfo.setDestinationCity(mapVo.getEndName());
		// The strategy is taken from the stored segment index.
		calcInfo.setStrategy(mapVo.getSegmentIndex());
		WalkRouteManager.setMatchingModel(MatchingModle.walk);
		return routeManager.addCalc(calcInfo);
	}
	
	/**
	 * A scale level below 1000 shows the step icons and any higher level hides them. With 500, the
	 * overlay is added only if selected is false. The flag stops repeated adds or removes, and the
	 * detail overlay must exist.
	 */
	public final void updateOverlayByZoom() {
		
		if (activity17.getMapView().drawParams.scaleLevel < 1000){ 
			WalkRouteDetailInfoOverlayBO overlay = mapVo.getDetailOverlay();
			if (!overlay.selected) {
				overlay.markDirty();
				activity17.getMapView().getOverlays().add(overlay);
				overlay.selected = true;
				activity17.getMapView().refresh();
			}
		}else {
			WalkRouteDetailInfoOverlayBO overlay = mapVo.getDetailOverlay();
			if (overlay.selected) {
				overlay.markDirty();
				activity17.getMapView().getOverlays().remove(overlay);
				overlay.selected = false;
				activity17.getMapView().refresh();
			}
		}
	}	
	
	/**
	 * Only passes index to the manager's cancelCalc; nothing else changes here.
	 */
	public final void selectRoute(int index) {
		routeManager.cancelCalc(index);
	}

	@Override
	public final void onCalcFinished(int key, int type) {
		dismissProgressDialog();
		if (type == 0) {
			activity17.openWalkDetailList();
		} else if (type == 1) {
			showToastById(activity17, R.string.system_no_found_suit_route);
		} else if (type == 2) {
			showToastById(activity17, R.string.route_calc_rslt_error_net);
		}
		
	}

	/**
	 * Call before calcWalkRoute so its result reaches onCalcFinished, and pair it with
	 * unregisterCalcListener.
	 */
	public final void registerCalcListener() {
		routeManager.addListener(this);
	}
	
	public final void unregisterCalcListener() {
		routeManager.removeListener(this);
	}
	
	/**
	 * A fixed-size list view over the stored detail array, so showWalkDetailOverlay must have run
	 * first.
	 */
	public final List<WalkRouteDetailInfo> getDetailList() {
		return Arrays.asList(mapVo.getDetailInfos());
	}
	
	/**
	 * Shared by the step overlay and the highlight overlay. It hides the bottom bar, shows the
	 * step and the popup for that index, then draws the highlight.
	 */
	WalkRouteDetailInfoOverlayBO.OnTabListener tabListener = new WalkRouteDetailInfoOverlayBO.OnTabListener() {

		@Override
		public void onTabSelected(int index) {
			
			// Hide Bottom Bar and Open Popup View
			activity17.hideBottomBar();
			activity17.showRouteStep(index);
			activity17.showPopupContainer();

			activity17.showPopupView(index);
		    
			// Show specified item
			showDetailItem(index);
			
		}};
		
	public final int getSelectedIndex() {
		return selectedIndex;
	}

	public final void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public final RouteWalkDetailListMapVO getMapVo() {
		return mapVo;
	}
	
	
	/**
	 * Sends popup show and hide requests to the outer promptHelper, ignoring the popupHelper
	 * argument.
	 */
	public class PromptPopupMapHelper extends  MapHelper{    
		
		public PromptPopupMapHelper(MapActivity mapActivity) {
			super(mapActivity);
		}

		@Override
		public final void showInPopup(PopupHelper popupHelper, NormalContentAdapter adapter, Object obj) {
			promptHelper.showPopup(adapter, obj);
		}

		@Override
		public final void hideInPopup(PopupHelper popupHelper, NormalContentAdapter adapter, Object obj) {
			promptHelper.showAlternatePopup(adapter, obj);
		}
		
		@Override
		public final void release() {
			// Adds nothing to the base release.
			super.release();
		}		
	}	

}
